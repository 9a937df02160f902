/*
 * Turns taps on a square map image into the opening of a district news screen. The image is sized
 * to the screen width and centred, and is treated as a 20×20 grid of cells. On finger-up the tap
 * is converted to cell coordinates relative to the image, and Compare tests them against fixed
 * rectangles in order. The first rectangle that matches sets a title and a numeric id on an intent
 * that starts TypeinforActivity; a tap outside every rectangle does nothing. The loading hooks
 * from the base class are left empty because the map needs no data.
 */
package com.smart.longquan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.smart.core.base.RxLazyFragment;
import com.smart.core.tools.DisplayUtil;
import com.smart.longquan.R;
import com.smart.longquan.activity.TypeinforActivity;

public class MapFragment extends RxLazyFragment {
    @BindView(R.id.map_img)
    ImageView map_img;

    /**
     * Last tap position in pixels, measured from the image's top-left corner on screen.
     */
    int offsetX = 0;
    int offsetY = 0;
    /**
     * Pixel width of one grid cell, which is the screen width divided by 20.
     */
    double cellSize = 0;

    /**
     * x and y are cell coordinates that may be fractional. Rectangles are tested in order and the
     * first match wins; all bounds are strict, so a tap that lands exactly on an edge (for example
     * x == 4.0) misses that rectangle.
     */
    private void Compare(double x,double y) {
        Log.d("bb", x + "::" + y);
        Intent intent = new Intent();
        intent.setClass(getActivity(), TypeinforActivity.class);

        // Worked case: on a 1080-pixel-wide screen a cell is 54 px, so a tap at offset (162, 324)
        // gives x = 3 and y = 6, which falls inside 2 < x < 4 and 5 < y < 8 and sends id 32.
        if(x>2 && x<4 && y>5 && y<8)//十陵
        {
            intent.putExtra("send_title", "十陵街道");
            intent.putExtra("send_int", 32);
        }
        else if(x>5 && x<8 && y>4 && y<9)//西河
        {
            intent.putExtra("send_title", "西河镇");
            intent.putExtra("send_int", 31);
        }
        else if(x>8.5 && x<11 && y>2&&y<5)//黄土
        {
            intent.putExtra("send_title", "黄土镇");
            intent.putExtra("send_int", 29);
        }
        else if(x>12 && x<14 && y>3&&y<5)//洪安
        {
            intent.putExtra("send_title", "洪安镇");
            intent.putExtra("send_int", 15);
        }
        else if (x>14 && x<16 && y>4&&y<6) //洛带
        {
            intent.putExtra("send_title", "洛带镇");
            intent.putExtra("send_int", 28);
        }
        else if (x>10 && x<14 && y>6&&y<7) //洛带
        {
            intent.putExtra("send_title", "洛带镇");
            intent.putExtra("send_int", 28);
        }
        else if (x>17 && x<20 && y>5&&y<10) //万兴
        {
            intent.putExtra("send_title", "万兴乡");
            intent.putExtra("send_int", 38);
        }

        else if (x>2 && x<5&&y>9&&y<14 ) //大面
        {
            intent.putExtra("send_title", "大面街道");
            intent.putExtra("send_int", 49);
        }

        else if (x>7 && x<10&&y>10&&y<13 ) //龙泉街道
        {
            intent.putExtra("send_title", "龙泉街道");
            intent.putExtra("send_int", 52);
        }

        else if (x>10 && x<14&&y>8&&y<10 ) //同安
        {
            intent.putExtra("send_title", "同安街道");
            intent.putExtra("send_int", 51);
        }

        else if (x>4 && x<10&&y>15&&y<19 ) //柏合
        {
            intent.putExtra("send_title", "柏合镇");
            intent.putExtra("send_int", 34);
        }
        else if (x>11 && x<13&&y>12&&y<17 ) //山泉
        {
            intent.putExtra("send_title", "山泉镇");
            intent.putExtra("send_int", 35);
        }
        else if (x>14 && x<17&&y>12&&y<18 ) //茶店
        {
            intent.putExtra("send_title", "茶店镇");
            intent.putExtra("send_int", 36);
        }
        else {
            // No matching area means no activity is started.
            return;
        }
        // Added only after a match, so that every launched screen gets the same fragment type
        // extra.
        intent.putExtra("send_fragmenttype", "FragmentColNews");
        startActivity(intent);
    }

    public static MapFragment newInstance() {
        MapFragment fragment = new MapFragment();
        fragment.setMulti(false);
        return fragment;
    }

    @Override
    public void finishCreateView(Bundle state) {
        // Width and height are both set to the screen width, which keeps the image square so that
        // one cell size serves both axes.
        RelativeLayout.LayoutParams layoutParams = new  RelativeLayout.LayoutParams(DisplayUtil.getScreenWidth(getApplicationContext()),DisplayUtil.getScreenWidth(getApplicationContext()));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        map_img.setLayoutParams(layoutParams);

        // 地图按20x20的格子划分
        cellSize = DisplayUtil.getScreenWidth(getApplicationContext()) / 20.0;

        // Worked case for the conversion: with cellSize 54, raw (700, 900) with the image's
        // top-left at (0, 576) gives an offset of (700, 324) and cells (12.96, 6.0). That point
        // lies on the strict edge y = 6 and matches no rectangle.
        map_img.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only ACTION_UP is acted on, so a single tap starts at most one activity.
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_UP: {
                        int[] location = new int[2];
                        map_img.getLocationOnScreen(location);

                        int X = location[0];
                        int Y = location[1];
                        // Subtracting the image's screen position turns the raw screen coordinates
                        // into coordinates inside the image.
                        offsetX = (int) motionEvent.getRawX()-X;
                        offsetY =(int)motionEvent.getRawY()-Y;

                        Log.d("xx", offsetX+ "::"+offsetY);
                        Log.d("xx", X+ "::"+Y);
                        Log.d("xx", DisplayUtil.getScreenWidth(getApplicationContext()) +"");

                        // Divides by the cell size to get cell units; the integer offsets are
                        // widened to double, so the result keeps its fractional part.
                        Compare(offsetX/cellSize,offsetY/cellSize);
                        break;
                    }
                }

                // Returns true for every event, so the image consumes the whole gesture and the
                // later ACTION_UP reaches this listener.
                return true;
            }
        });
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void finishLoadData() {

    }

    @Override
    protected void finishLoadMoreData() {

    }

    @Override
    public int getLayoutResId() {

        return R.layout.fragment_map_layout;
    }
}
