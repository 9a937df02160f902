/*
 * Shows one list or info screen chosen by the caller. initViews reads a title, an integer id and a
 * type name from the launching intent's extras, then puts the matching fragment into
 * R.id.seach_fl. The type must equal one of the class names tested below; any other value leaves
 * the container empty while the title and back button still work. The id reaches the fragment
 * through setmLmID or a newInstance factory, and only the AppInfoFragment type also shows a share
 * button.
 */
package com.smart.longquan.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.smart.core.base.RxBaseActivity;
import com.smart.core.share.ShareTools;
import com.smart.longquan.R;
import com.smart.longquan.app.MyApplication;
import com.smart.longquan.fragment.AppInfoFragment;
import com.smart.longquan.fragment.FragmentColNews;
import com.smart.longquan.fragment.GovAffairsFragment;
import com.smart.longquan.fragment.InteractionFragment;
import com.smart.longquan.fragment.ListBLCommentFragment;
import com.smart.longquan.fragment.ListCommentFragment;
import com.smart.longquan.fragment.ListTalkaboutFragment;
import com.smart.longquan.fragment.SeeDoctorFragment;
import com.smart.longquan.fragment.SubjectFragment;

/**
 * 类型信息展示
 * 可显示  政务  互动   评论
 */
public class TypeinforActivity extends RxBaseActivity {
    @BindView(R.id.back)
    View back;   //后退按钮
    @BindView(R.id.title)
    TextView titleview;

    @BindView(R.id.live_share)
    ImageView live_share;
    /**
     * Created in initViews and used only by the share button.
     */
    private ShareTools myshare;
    private String title;  //页面title
    /**
     * Read from the "send_int" extra; Bundle.getInt gives 0 when that key is absent.
     */
    private int id = 0;
    private String type;  //用来接收判断是哪个Fragment


    @Override
    public int getLayoutId() {
        return R.layout.activity_typeinfor;
    }

    @Override
    public void initToolBar() {

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // All three values come from getExtras(), so the intent must carry a bundle, and
        // send_fragmenttype must be set for the equals calls below.
        title = this.getIntent().getExtras().getString("send_title");
        id = this.getIntent().getExtras().getInt("send_int");
        type= this.getIntent().getExtras().getString("send_fragmenttype");
        myshare = new ShareTools(this);

        if (type.equals("GovAffairsFragment")) {   //如果是政务板块进入的该展示类型界面
            GovAffairsFragment govAffairsFragment = new GovAffairsFragment();
            govAffairsFragment.setmLmID(id);
            // Each branch replaces whatever is in seach_fl with one new fragment and commits
            // straight away.
            getSupportFragmentManager().openTransaction().replace(R.id.seach_fl, govAffairsFragment).commit();
        } else if (type.equals("InteractionFragment")){   //如果是互动板块进入的该展示类型界面
            InteractionFragment interactionFragment = new InteractionFragment();
            interactionFragment.setmLmID(id);
            getSupportFragmentManager().openTransaction().replace(R.id.seach_fl, interactionFragment).commit();

        } else if (type.equals("ListCommentFragment")){   //如果是评论点击进入的该展示类型界面
            ListCommentFragment listCommentFragment = new ListCommentFragment();
            listCommentFragment.setmLmID(id);
            getSupportFragmentManager().openTransaction().replace(R.id.seach_fl, listCommentFragment).commit();
        }  else if (type.equals("ListBLCommentFragment")){   //如果是评论点击进入的该展示类型界面
            ListBLCommentFragment listBLCommentFragment = new ListBLCommentFragment();
            listBLCommentFragment.setmLmID(id);
            getSupportFragmentManager().openTransaction().replace(R.id.seach_fl, listBLCommentFragment).commit();
        } else if (type.equals("FragmentColNews")) {
            // From here on the id is passed through static factory methods rather than setmLmID.
            FragmentColNews f = FragmentColNews.newInstance(id, false);
            getSupportFragmentManager().openTransaction().replace(R.id.seach_fl, f).commit();
        } else if (type.equals("SeeDoctorFragment")) {
            SeeDoctorFragment f = SeeDoctorFragment.newInstance(id, false);
            getSupportFragmentManager().openTransaction().replace(R.id.seach_fl, f).commit();
        } else if (type.equals("SubjectFragment")) {//专题
            SubjectFragment f = SubjectFragment.newInstance(id);
            getSupportFragmentManager().openTransaction().replace(R.id.seach_fl, f).commit();
        } else if (type.equals("ListTalkaboutFragment")) {
            ListTalkaboutFragment f = ListTalkaboutFragment.newInstance(id);
            getSupportFragmentManager().openTransaction().replace(R.id.seach_fl, f).commit();
        } else if (type.equals("AppInfoFragment")){
            // Only this type shows the share button; its link is built from the wap URL that the
            // splash screen saved on MyApplication.
            live_share.setVisibility(View.VISIBLE);
            live_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.e("",MyApplication.getInstance().getWap_url()+"/Bencandy/dowload_app");
                    myshare.showShareDialog("驿直播",
                            MyApplication.getInstance().getWap_url()+"/Bencandy/dowload_app",
                            "","驿直播",null);
                }
            });
            // AppInfoFragment gets no id.
            AppInfoFragment f = new AppInfoFragment();
            getSupportFragmentManager().openTransaction().replace(R.id.seach_fl, f).commit();
        }
        // Back just finishes this activity, returning to whatever launched it.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleview.setText(title);

    }

    /**
     * Left empty; this activity fetches nothing itself.
     */
    @Override
    public void loadData() {

    }

    @Override
    public void finishLoadData() {

    }

    @Override
    public void finishLoadMoreData() {

    }


}
