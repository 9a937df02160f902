/*
 * Shows a full-screen, untitled dialog with a title text and a close button, and places a
 * ListBLCommentFragment for the given id into comment_fl. id and ad are set only by the
 * two-argument constructor. If the system recreates the dialog through the empty constructor, id
 * is 0 and the title is null.
 */
package com.smart.longquan.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.smart.longquan.R;

@SuppressLint("ValidFragment")
public class CommentDialogFragment extends DialogFragment {
    private int id = 0;
    private ImageView cd_fragment_close;
    String ad;
    private TextView title;

    public CommentDialogFragment() {
    }

    @SuppressLint("ValidFragment")
    public CommentDialogFragment(int id, String ad) {
        this.id = id;
        this.ad = ad;
    }

    public static CommentDialogFragment newInstance(int id, String ad) {
        return new CommentDialogFragment(id, ad);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The title feature is requested first because window features have to be set before the
        // dialog's content is added.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window window = getDialog().getWindow();
        window.setGravity(Gravity.RIGHT | Gravity.TOP);
        View view = inflater.inflate(R.layout.smallvideo_pop, (ViewGroup) window.findViewById(android.R.id.content), false);
        // A transparent background and a MATCH_PARENT window let the inflated layout fill the
        // screen without the default dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        cd_fragment_close = (ImageView) view.findViewById(R.id.cd_fragment_close);
        cd_fragment_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        title = (TextView) view.findViewById(R.id.comment_title);
        title.setText(ad);
        // The child fragment manager ties the comment list to this dialog, and replace puts it in
        // comment_fl.
        ListBLCommentFragment frag = new ListBLCommentFragment();
        frag.setmLmID(id);
        FragmentManager manager = getChildFragmentManager();
        manager.beginTransaction().replace(R.id.comment_fl, frag).commit();
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }
}
