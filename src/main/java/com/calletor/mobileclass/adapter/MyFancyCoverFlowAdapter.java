/*
 * Supplies cover-flow cards for a list of information types; each card is half the screen wide and
 * shows the type's name, an image chosen by its id, and a button. The button opens the test-type
 * screen with the type extra "easy", "mid" or "dif" for ids 1, 2 and 3. setSelected marks one item
 * as selected, wrapping the given position by the list size, and then asks the view to refresh.
 */
package com.calletor.mobileclass.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalong.francyconverflow.FancyCoverFlow;
import com.dalong.francyconverflow.FancyCoverFlowAdapter;
import com.calletor.mobileclass.R;
import com.calletor.mobileclass.activity.TestTypeActivity;
import com.calletor.mobileclass.bean.InformationtypeBean;

import java.util.ArrayList;

public class MyFancyCoverFlowAdapter extends FancyCoverFlowAdapter {

    // =========================================================================
    //                           Fields
    // =========================================================================
    private Context mContext;
    /**
     * Public and held as the caller's list, so outside code can read or change the items directly.
     */
    public ArrayList<InformationtypeBean> informationtypeBeans;
    // =========================================================================
    //                           Constructor
    // =========================================================================

    public MyFancyCoverFlowAdapter(Context context, ArrayList<InformationtypeBean> informationtypeBeans) {
        mContext = context;
        this.informationtypeBeans=informationtypeBeans;
    }

    /**
     * Caches one card's name, image and button in the card's tag so reused cards skip the lookups.
     */
    static class ViewHolder {
        TextView product_name;

        ImageView profile_image;

        Button product_btn;
    }

    // =========================================================================
    //                           Methods
    // =========================================================================

    @Override
    public View getCoverFlowItem(final int position, View reuseableView, ViewGroup viewGroup) {
        ViewHolder holder;
        // Layout params are set only when a card is first inflated; reused cards keep the width
        // they already have.
        if (reuseableView == null) {
            reuseableView = LayoutInflater.from(mContext).inflate(R.layout.item_fancycoverflow, null);

            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            // For example, a 1080-pixel-wide display gives cards 540 pixels wide.
            int width = wm.getDefaultDisplay().getWidth();
            reuseableView.setLayoutParams(new FancyCoverFlow.LayoutParams(width/2, ViewGroup.LayoutParams.WRAP_CONTENT));

            holder = new ViewHolder();
            holder.product_name = (TextView) reuseableView.findViewById(R.id.name);
            holder.product_btn = (Button) reuseableView.findViewById(R.id.item_btn);
            holder.profile_image = (ImageView) reuseableView.findViewById(R.id.profile_image);
            reuseableView.setTag(holder);
        } else {
            holder = (ViewHolder) reuseableView.getTag();
        }

        InformationtypeBean informationtypeBean=informationtypeBeans.get(position);
        holder.product_name.setText(informationtypeBean.getType());
        // Ids other than 1, 2 and 3 set no image in this switch.
        switch (informationtypeBeans.get(position).getId()){
            case 1:
                holder.profile_image.setImageResource(R.drawable.test_3);
                break;
            case 2:
                holder.profile_image.setImageResource(R.drawable.test_4);
                break;
            case 3:
                holder.profile_image.setImageResource(R.drawable.test_5);
                break;
        }

        holder.product_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id is read again at click time for the captured position, so the chosen type
                // follows the list's current contents.
                switch (informationtypeBeans.get(position).getId()){
                    case 1:
                        Intent intent2 = new Intent(mContext, TestTypeActivity.class);
                        intent2.putExtra("type", "easy");
                        mContext.startActivity(intent2);
                        break;
                    case 2:
                        Intent intent3 = new Intent(mContext, TestTypeActivity.class);
                        intent3.putExtra("type", "mid");
                        mContext.startActivity(intent3);
                        break;
                    case 3:
                        Intent intent4 = new Intent(mContext, TestTypeActivity.class);
                        intent4.putExtra("type", "dif");
                        mContext.startActivity(intent4);
                        break;
                }
            }
        });

        return reuseableView;
    }

    /**
     * Wraps the position, which lets a cover flow pass indexes larger than the list; for example,
     * with 3 items a position of 7 gives index 1, so only item 1 ends up selected and the other
     * two are cleared.
     */
    public void setSelected(int position) {
        int index=position % informationtypeBeans.size();
        if (informationtypeBeans != null) {
            for (int i = 0; i < informationtypeBeans.size(); i++) {
                if (i == index) {
                    informationtypeBeans.get(i).setSelected(true);
                } else {
                    informationtypeBeans.get(i).setSelected(false);
                }
            }
        }
        // A refresh is requested so the cards are rebound with the new selection flags.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The count is the real list size; only getItem and setSelected wrap their index.
        return informationtypeBeans.size();
    }

    @Override
    public InformationtypeBean getItem(int i) {
        // Wraps the index the same way as setSelected; with 3 items, getItem(4) returns item 1.
        return informationtypeBeans.get(i % informationtypeBeans.size());
    }

    @Override
    public long getItemId(int i) {
        // The id is the unwrapped index as passed in.
        return i;
    }

}
