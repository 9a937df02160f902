/*
 * Lists saved news items that are read from JSON files in one folder. A long press enters a
 * selection mode where the user ticks some or all rows and deletes them from both the list and the
 * disk. loadData parses every file in path on a background thread and posts the list to mHandler,
 * which fills items_list and refreshes the adapter. The fields isChoose, isChooseAll and
 * selectlList hold the selection state, and the inner adapter reads and writes them directly.
 * initDate rebuilds the per-row checkbox maps from these flags, so it has to run after any change
 * to them.
 */
package com.smart.longquan.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.smart.GlideApp;
import com.smart.core.base.RxLazyFragment;
import com.smart.core.cmsdata.model.v1.CollectionNews;
import com.smart.core.cmsdata.model.v1.NewsInfoList;
import com.smart.core.tools.FileUtil;
import com.smart.core.tools.NewsUtil;
import com.smart.core.tools.SmartViewHolder;
import com.smart.longquan.R;
import com.smart.longquan.activity.CollectionActivity;
import com.smart.longquan.app.SmartContent;
import com.smart.longquan.glide.GlideRoundTransform;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class CollectionFragment extends RxLazyFragment implements View.OnClickListener {

    @BindView(R.id.vod_colle_new_list)
    ListView listview;
    /**
     * Bottom bar that holds select-all, remove and the count text; it is visible only in selection
     * mode.
     */
    @BindView(R.id.listview_remove)
    View listViewRemove;
    @BindView(R.id.choose_all)
    TextView chooseAll;
    @BindView(R.id.remove_ok)
    TextView removeOk;
    @BindView(R.id.remove_count)
    TextView removeCount;
    @BindView(R.id.vod_colle_no_new_textview)
    TextView noDataTextView;
    private VodCellecListViewAdapter vodNewsAdapter;
    /**
     * Rows shown in the list. The adapter holds this same list object, so changes made here appear
     * after notifyDataSetChanged.
     */
    private List<CollectionNews<NewsInfoList.NewsInfo>> items_list = new ArrayList<>();
    /**
     * Items ticked in selection mode. startRemove deletes exactly these and then clears the list;
     * rows are matched with List.remove(Object).
     */
    private List<CollectionNews<NewsInfoList.NewsInfo>> selectlList = new ArrayList<>();
    /**
     * True while the delete bar is shown; a row tap then toggles its checkbox instead of opening
     * the article.
     */
    private boolean isChoose = false;
    /**
     * True after the select-all button has selected every row; initDate copies it into each row's
     * checked state.
     */
    private boolean isChooseAll = false;
    /**
     * Each saved item is the file path + separator + type + item id, and startRemove rebuilds that
     * name to delete it.
     */
    private String type;//收藏文件名
    private String path;//收藏路径

    /**
     * Slide animations for the delete bar, loaded in finishCreateView and played whenever the bar
     * is shown or hidden.
     */
    private Animation inAnim;
    private Animation outAnim;

    /**
     * Type and path also go into the arguments, so finishCreateView has them again when the
     * system recreates the fragment.
     */
    public static CollectionFragment newInstance(String filename, String tempPath) {

        CollectionFragment fragment = new CollectionFragment();
        fragment.setMulti(true);
        fragment.type = filename;
        fragment.path = tempPath;
        Bundle args = new Bundle();
        args.putString("type", filename);
        args.putString("path", tempPath);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Both progress helpers cast the host to CollectionActivity, so this fragment must be hosted
     * by that activity.
     */
    private void ShowProgressDlg() {
        ((CollectionActivity) getActivity()).showProgressBar();
    }

    private void CancleProgressDlg() {
        ((CollectionActivity) getActivity()).hideProgressBar();
    }

    /**
     * Toggles between all rows and none. The label is set from the old flag before the flag flips.
     * Example: isChooseAll false → the label becomes 反选, the flag becomes true, selectlList gets
     * every item, and initDate ticks every row.
     */
    private void startChooseAll() {
        chooseAll.setText(isChooseAll ? "全选" : "反选");
        isChooseAll = !isChooseAll;
        selectlList.clear();
        if (isChooseAll) selectlList.addAll(items_list);//如果isChooseAll是全选 那么把所有项全部加入进来
        vodNewsAdapter.initDate();

    }

    /**
     * Leaves selection mode. It resets the select-all flag and label and hides the delete bar;
     * initDate, with isChoose false, then unticks and hides every checkbox. selectlList is left as
     * it is, and the next long press clears it.
     */
    private void startCancel() {
        if (isChooseAll) {
            chooseAll.setText("全选");
            isChooseAll = !isChooseAll;
        }
        hideListViewRemove();

        isChoose = false;
        vodNewsAdapter.initDate();
    }

    /**
     * 隐藏删除布局
     */
    private void hideListViewRemove() {
        // The visibility check stops the out-animation from playing on a bar that is already
        // hidden, since startCancel and setUserVisibleHint both reach this method.
        if (listViewRemove.getVisibility() == View.VISIBLE) {
            listViewRemove.setVisibility(View.GONE);
            listViewRemove.startAnimation(outAnim);
        }
    }

    /**
     * Shows the progress bar, then does the removal in a Runnable on mHandler's thread on a later
     * turn of its looper. Each selected item loses its row and its file, then the list is either
     * emptied or redrawn. Message 500 is queued half a second later to hide the progress bar and
     * toast success.
     */
    private void startRemove() {
        ShowProgressDlg();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < selectlList.size(); i++) {
                    items_list.remove(selectlList.get(i));
                    CollectionNews<NewsInfoList.NewsInfo> newsInfo = selectlList.get(i);
                    // File name is type followed by the item id; for example, type "news" and id
                    // 42 give path/news42.
                    FileUtil.removeFile(path + File.separator + type + newsInfo.getT().getId());
                }
                selectlList.clear();
                // With no rows left, selection mode closes and the list is swapped for the no-data
                // text.
                if (!checkDataCount()) {
                    startCancel();
                    noDataTextView.setVisibility(View.VISIBLE);
                    listview.setVisibility(View.GONE);
                } else {
                    // selectlList was cleared just above, so the counter reads zero selected.
                    removeCount.setText("已选择" + selectlList.size() + "项");
                    // The selection is empty now, so select-all is off and no row is ticked.
                    if (isChooseAll) {
                        chooseAll.setText("全选");
                        isChooseAll = false;
                    }
                    vodNewsAdapter.initDate();
                }

                // 500 is the handler code for a finished removal, checked in mHandler next to the
                // SmartContent codes.
                mHandler.sendEmptyMessageDelayed(500, 500);
            }
        });
    }

    private boolean checkDataCount() {
        return items_list.size() > 0;
    }

    /**
     * Returns true when selection mode was open and has now been closed, so the caller knows the
     * event was used; false means nothing changed.
     */
    public boolean check() {
        if (isChoose) {
            startCancel();
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void finishLoadData() {

    }

    @Override
    public void finishCreateView(Bundle state) {
        // Type and path are read again from the arguments, so after a recreation they hold the
        // values newInstance stored.
        type = getArguments().getString("type");
        path = getArguments().getString("path");
        inAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.mp_bottom_enter);
        outAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.mp_bottom_out);
        chooseAll.setOnClickListener(this);
        removeOk.setOnClickListener(this);
        // The adapter gets items_list itself, plus the removeCount view that it rewrites on every
        // getView.
        vodNewsAdapter = new VodCellecListViewAdapter(getActivity(), items_list, R.layout.collection_listview_item, removeCount);
        listview.setAdapter(vodNewsAdapter);
        // The first load starts here, because finishLoadData does nothing.
        loadData();
    }

    @Override
    protected void finishLoadMoreData() {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_collection_layout;
    }

    @Override
    protected void loadData() {
        // Reads the files on a plain thread and hands the result to mHandler; the 500 ms delay
        // applies to both success and error.
        new Thread() {
            public void run() {
                Message msg = new Message();
                try {
                    File f = new File(path);
                    List<CollectionNews<NewsInfoList.NewsInfo>> list = new ArrayList<CollectionNews<NewsInfoList.NewsInfo>>();
                    String result;

                    Gson gson = new Gson();
                    CollectionNews<NewsInfoList.NewsInfo> cn = null;
                    // The TypeToken keeps the generic NewsInfo parameter, so Gson builds NewsInfo
                    // objects inside each CollectionNews.
                    Type collNewsType = new TypeToken<CollectionNews<NewsInfoList.NewsInfo>>() {
                    }.getType();
                    // A missing folder is not an error: it gives an empty list, which mHandler
                    // turns into the no-data view.
                    if (f.exists()) {
                        // Every entry is parsed, including subfolders, so a non-JSON file makes
                        // the whole load fail with MSG_ERROR.
                        String[] files = f.list();//得到文件夹中文件列表. 列表中只含有文件名和文件夹名..
                        for (int i = 0; i < files.length; i++) {
                            cn = new CollectionNews<>();
                            // Each content string goes through JSONObject first, which throws on
                            // text that is not a JSON object, and then goes back to a string for
                            // Gson.
                            result = FileUtil.getFileContent(path, files[i]);
                            JSONObject jsobj = new JSONObject(result);
                            cn = gson.fromJson(jsobj.toString(), collNewsType);
                            list.add(cn);
                        }
                    }
                    msg.what = SmartContent.MSG_INIT;
                    msg.obj = list;
                } catch (Exception e) {
                    e.printStackTrace();
                    msg.what = SmartContent.MSG_ERROR;
                    msg.obj = e;
                }
                mHandler.sendMessageDelayed(msg, 500);
            }
        }.start();
    }

    /**
     * Uses the looper of the thread that constructs the fragment; the Runnable from startRemove
     * and the load results run there too and update views.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            try {
                if (msg.what == SmartContent.MSG_INIT) {
                    List<CollectionNews<NewsInfoList.NewsInfo>> lst = (List<CollectionNews<NewsInfoList.NewsInfo>>) msg.obj;
                    if (lst != null) {
                        // A non-empty result replaces the rows, and an empty one hides the list
                        // and shows the no-data text.
                        if (lst.size() > 0) {
                            items_list.clear();
                            items_list.addAll(lst);
                            vodNewsAdapter.initDate();
                        } else if (lst.size() == 0) {
                            noDataTextView.setVisibility(View.VISIBLE);
                            listview.setVisibility(View.GONE);
                        }
                    }

                } else if (msg.what == 500) {
                    CancleProgressDlg();
                    Toast.makeText(getActivity(), "移除成功", Toast.LENGTH_SHORT).show();
                } else if (msg.what == SmartContent.MSG_ERROR) {
                    Toast.makeText(getActivity(), "读取数据失败", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // Exceptions from the UI updates above are only printed.
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.choose_all:
                startChooseAll();
                break;
            case R.id.remove_ok:
                // Removal asks for confirmation, and only when at least one row is ticked;
                // otherwise a toast says nothing is selected.
                if (selectlList.size() > 0) {
                    new AlertDialog.Builder(getActivity()).setTitle("提示")
                            .setMessage("确定要移除吗？")
                            .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // 删除选中的收藏新闻
                                    startRemove();
                                }
                            })
                            .setNegativeButton("否", null).show();
                } else {
                    Toast.makeText(getActivity(), "没选择任何项", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * When the page stops being visible during selection, selection mode is closed and the delete
     * bar hidden.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {//fragment被选中
            super.setUserVisibleHint(isVisibleToUser);
        } else {//fragment未被选中
            if (isChoose) {
                isChoose = false;
                hideListViewRemove();
                startCancel();
            }
        }
    }

    /**
     * Row adapter over items_list. The ticked and shown state of each row is kept in two maps
     * keyed by row index, which initDate fills for every index.
     */
    class VodCellecListViewAdapter extends BaseAdapter {
        private List<CollectionNews<NewsInfoList.NewsInfo>> mDatas;
        private int itemLayoutId;
        private Context context;
        private TextView removeCount;
        /**
         * Checked state by position. getView unboxes it, so every position shown needs an entry
         * from initDate.
         */
        private HashMap<Integer, Boolean> ischeck;
        /**
         * Checkbox visibility by position: VISIBLE in selection mode, INVISIBLE otherwise.
         */
        private HashMap<Integer, Integer> visiblecheck;

        public VodCellecListViewAdapter(Context context, List<CollectionNews<NewsInfoList.NewsInfo>> mDatas,
                                        int itemLayoutId, TextView removeCount) {
            this.mDatas = mDatas;
            this.itemLayoutId = itemLayoutId;
            this.context = context;
            this.removeCount = removeCount;
            visiblecheck = new HashMap<>();
            ischeck = new HashMap<>();
        }

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public Object getItem(int i) {
            return mDatas.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // SmartViewHolder can hand back a reused view, so every piece of row state below is
            // set again for this position.
            final SmartViewHolder holder = SmartViewHolder.get(context, convertView, parent, itemLayoutId, position);

            holder.setText(R.id.collection_item_title, mDatas.get(position).getT().getTitle());

            holder.setText(R.id.collection_item_time, "收藏于:\t" + mDatas.get(position).getCollection_time());

            // The checkbox is not clickable itself; taps go to the row listener, which keeps
            // ischeck and selectlList in step.
            holder.setVisibility(R.id.collection_item_check, visiblecheck.get(position));
            ((CheckBox) holder.getView(R.id.collection_item_check)).setClickable(false);
            ((CheckBox) holder.getView(R.id.collection_item_check)).setChecked(ischeck.get(position));

            // Rewritten on every row draw, so the counter follows selectlList after initDate
            // redraws.
            removeCount.setText("已选择" + selectlList.size() + "项");
            // Rows with at least one image load the first one with rounded corners. Other rows get
            // the placeholder, which also replaces an image left on a reused view.
            if (mDatas.get(position).getT().getImg() != null && mDatas.get(position).getT().getImg().size() > 0) {
                GlideApp.with(getContext())
                        .load(mDatas.get(position).getT().getImg().get(0))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.defaut640_360)
                        .transform(new GlideRoundTransform(getContext()))
                        .dontAnimate()
                        .into((ImageView) holder.getView(R.id.collection_item_img));
            } else {
                holder.setImageResource(R.id.collection_item_img, R.drawable.defaut640_360);
            }

            // The listeners are set again on every draw because the view may now show a different
            // position.
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // In selection mode a tap flips the row's checkbox and mirrors the change in
                    // ischeck and selectlList; otherwise the tap opens the article.
                    if (isChoose) {
                        if (((CheckBox) holder.getView(R.id.collection_item_check)).isChecked()) {
                            ((CheckBox) holder.getView(R.id.collection_item_check)).setChecked(false);
                            ischeck.put(position, false);
                            selectlList.remove(getItem(position));
                        } else {
                            ((CheckBox) holder.getView(R.id.collection_item_check)).setChecked(true);
                            ischeck.put(position, true);
                            selectlList.add((CollectionNews<NewsInfoList.NewsInfo>) getItem(position));
                        }
                        removeCount.setText("已选择" + selectlList.size() + "项");
                    } else {
                        NewsUtil.GoNewInforActivity(getContext(), mDatas.get(position).getT());
                    }
                }
            });

            // A long press enters selection mode with an empty selection and shows the delete bar.
            // Returning true consumes the press, so no tap fires after it.
            holder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (!isChoose) {
                        isChoose = true;
                        selectlList.clear();
                        listViewRemove.setVisibility(View.VISIBLE);
                        listViewRemove.startAnimation(inAnim);
                        vodNewsAdapter.initDate();
                    }
                    return true;
                }
            });
            return holder.getConvertView();
        }

        /**
         * Fills both maps for every index of items_list from isChoose and isChooseAll, then
         * redraws. Example: with 3 items, isChoose true and isChooseAll false, positions 0–2
         * become unchecked and VISIBLE. Keys past the list size stay in the maps but are not read,
         * since getCount limits positions.
         */
        public void initDate() {
            if (isChoose) {
                for (int i = 0; i < items_list.size(); i++) {
                    ischeck.put(i, isChooseAll);
                    visiblecheck.put(i, View.VISIBLE);
                }
            } else {
                for (int i = 0; i < items_list.size(); i++) {
                    ischeck.put(i, false);
                    visiblecheck.put(i, View.INVISIBLE);
                }
            }
            vodNewsAdapter.notifyDataSetChanged();
        }
    }
}
