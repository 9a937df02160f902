/*
 * Binds user-submitted video items to fixed-size grid cards. Each card shows the first file's
 * cover, the poster's avatar, name, content and like count. When built with type 1 and an
 * activity, each card also shows a delete button; it opens a confirmation dialog and then sends a
 * signed delete request. A successful reply removes the item from the shared list and refreshes
 * the grid. The two-argument constructor leaves type at 0 and no activity, so that delete path is
 * not reached.
 */
package com.smart.longquan.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.core.cmsdata.api.v1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1.BaoliaoList;
import com.smart.core.cmsdata.model.v1.BaseInfo;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.DisplayUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.core.widget.DelDialog;
import com.smart.longquan.R;
import com.smart.longquan.app.MyApplication;
import com.smart.longquan.glide.GlideCircleTransform;
import com.smart.longquan.glide.GlideRoundTransform;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class LivingVideoAdapter
        extends BaseRecyclerViewAdapter {

    /**
     * The caller's list, read by position and changed by a successful delete. Null means zero
     * items.
     */
    private List<BaoliaoList.Items> _list = null;
    /**
     * Only the value 1 turns on the delete button; 0 is the default.
     */
    private int type = 0;
    /**
     * Parent for the confirmation dialog, set only by the four-argument constructor.
     */
    private Activity mActivity;

    public LivingVideoAdapter(RecyclerView recyclerView, List<BaoliaoList.Items> list) {
        super(recyclerView);
        this._list = list;
    }

    public LivingVideoAdapter(RecyclerView recyclerView, List<BaoliaoList.Items> list,
            int type, Activity activity) {
        super(recyclerView);
        this._list = list;
        this.type = type;
        this.mActivity = activity;
    }
    /**
     * Sends the delete request on the IO scheduler and handles the reply on the main thread, where
     * the list and adapter may be changed.
     */
    private void del(int id, final int position){
        // One timestamp goes both into the signature and in as its own parameter, so the two
        // always match.
        String time = DateUtil.getTempDate();
        // The first argument is the MD5 of the timestamp, the app's API token and a fixed action
        // string, joined in that order. The current user's sid is sent last.
        RetrofitHelper.getBaoliaoAPI().getMyBaoliaoListDel(
                StringUtil.md5(
                        time + MyApplication.getInstance()
                                .getApitoken() + "my_del_bl"),
                time,
                id,
                MyApplication.getInstance()
                        .getCurrentUser()
                        .getSid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override public void accept(Object o)
                                       throws Exception {
                                   // A null reply is ignored without a toast; a non-null one is
                                   // cast to BaseInfo.
                                   if (o != null) {
                                       BaseInfo baseInfo = (BaseInfo) o;
                                       // Status 1 counts as success: the item at the captured
                                       // position is removed and the whole grid is redrawn. Any
                                       // other status shows the server's message and leaves the
                                       // list unchanged.
                                       if (baseInfo.getStatus() == 1) {
                                           ToastHelper.showToastShort("删除成功");
                                           _list.remove(position);
                                           notifyDataSetChanged();
                                       } else {
                                           ToastHelper.showToastShort(baseInfo.getMessage())
                                           ;
                                       }

                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            // A network error says the delete failed; the list stays as it was.
                            @Override public void accept(Throwable e)
                                    throws Exception {
                                ToastHelper.showToastShort("删除失败");
                            }
                        },
                        new Action() {
                            // The completion handler does nothing; results are handled in the
                            // success and error consumers.
                            @Override public void run()
                                    throws Exception {

                            }
                        });
    }
    @Override public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stores the context before the holder is built, because the holder constructor reads
        // getContext to size the card.
        bindContext(parent.getContext());
        switch (viewType) {
            default:
                return new TextItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.livingvideo_item_layout,
                        parent, false));
        }
    }

    @Override public void onBindViewHolder(BaseViewHolder holder, final int position) {
        if (holder instanceof TextItemViewHolder) {
            TextItemViewHolder textItemViewHolder = (TextItemViewHolder) holder;
            final BaoliaoList.Items items = _list.get(position);
            if (items != null) {
                // Only the first file's cover is loaded. A null or empty file list clears any
                // pending load and shows the default image.
                if (items.getFiles() != null && items.getFiles().size() > 0) {

                    // The placeholder differs from the fallback image used when there are no
                    // files.
                    GlideApp.with(getContext()).load(items.getFiles().get(0).getFile())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.defaut375_667)
                            .transform(new GlideRoundTransform(getContext()))
                            .dontAnimate()
                            .into(textItemViewHolder.image);
                } else {
                    GlideApp.with(getContext()).clear(textItemViewHolder.image);
                    textItemViewHolder.image.setImageResource(
                            R.drawable.defaut640_360);
                }

                // A non-empty avatar URL loads through the circle transform. Otherwise any pending
                // load is cleared and the default icon is set.
                if (items.getUserface() != null && items.getUserface().length() > 0) {
                    GlideApp.with(getContext()).load(items.getUserface())
                            .fitCenter()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(
                                    R.drawable.default_myicon)
                            .dontAnimate()
                            .transform(new GlideCircleTransform(
                                    getContext()))
                            .into(textItemViewHolder.icon);
                } else {
                    GlideApp.with(getContext()).clear(textItemViewHolder.icon);
                    textItemViewHolder.icon.setImageResource(R.drawable.default_myicon);
                }

                textItemViewHolder.username.setText(items.getUsername());
                textItemViewHolder.description.setText(items.getContent());
                // Appending an empty string turns the value into a String, so setText always
                // receives text.
                textItemViewHolder.hits.setText(items.getDiggs() + "");
                // Only type 1 makes the button visible and attaches the dialog listener.
                if (type == 1) {
                    textItemViewHolder.deleteButton.setVisibility(View.VISIBLE);
                    textItemViewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String[] strings = new String[2];
                            strings[0] = "提示";
                            strings[1] = "是否确定删除";
                            // The dialog gets a title and message pair. OK deletes this item by
                            // its id at the bound position; Cancel does nothing.
                            new DelDialog(mActivity, strings, new DelDialog
                                    .OnInputDialogCallBackListener() {
                                @Override public void onOk() {
                                    del(items.getId(), position);
                                }

                                @Override public void onCancel() {

                                }
                            }).show();
                        }
                    });
                }
            }
        }
        super.onBindViewHolder(holder, position);
    }

    @Override public int getItemCount() {
        return _list == null ? 0 : _list.size();
    }

    private class TextItemViewHolder
            extends BaseViewHolder {
        TextView username;
        TextView hits;
        TextView description;
        ImageView image;
        ImageView icon;
        ImageView deleteButton;

        public TextItemViewHolder(final View itemView) {
            super(itemView);
            // Each card is half the screen width wide and eight ninths of the screen width tall.
            // For a 1080-pixel screen that is 540 by 960.
            RelativeLayout.LayoutParams params = new
                    RelativeLayout.LayoutParams(DisplayUtil.getScreenWidth(getContext()) / 2,
                    DisplayUtil.getScreenWidth(getContext()) * 8 / 9);
            itemView.setLayoutParams(params);
            username = $(R.id.video_username);
            hits = $(R.id.video_hits);
            description = $(R.id.video_des);
            image = $(R.id.video_img);
            icon = $(R.id.video_icon);
            deleteButton = $(R.id.iv_wdel);
        }
    }
}
