/*
 * Shows three fixed challenge levels in a FancyCoverFlow carousel, opening on the middle one, with
 * a back button that closes the screen. initview fills the list through loaddate before it creates
 * the adapter, then sets the carousel's look.
 */
package com.calletor.mobileclass.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.dalong.francyconverflow.FancyCoverFlow;
import com.calletor.mobileclass.R;
import com.calletor.mobileclass.adapter.MyFancyCoverFlowAdapter;
import com.calletor.mobileclass.bean.InformationtypeBean;
import com.calletor.mobileclass.utils.SysUtils;

import java.util.ArrayList;

public class TestActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView img_back;
    private FancyCoverFlow mfancyCoverFlow;
    private MyFancyCoverFlowAdapter mMyFancyCoverFlowAdapter;
    private ListView lv_test;
    /**
     * The adapter receives this same list instance.
     */
    private ArrayList<InformationtypeBean> informationtypeBeans = new ArrayList<>();

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        initview();
    }

    /**
     * Adds the easy, medium and hard entries with ids 1 to 3 at indices 0 to 2; the list is never
     * cleared, so a second call would add three more.
     */
    private void loaddate() {
            InformationtypeBean informationtypeBean1 = new InformationtypeBean();
            informationtypeBean1.setType("闯关竞赛\n(简单)");
            informationtypeBean1.setId(1);
            InformationtypeBean informationtypeBean2 = new InformationtypeBean();
        informationtypeBean2.setType("闯关竞赛\n(中等)");
        informationtypeBean2.setId(2);
        InformationtypeBean informationtypeBean3 = new InformationtypeBean();
        informationtypeBean3.setType("闯关竞赛\n(困难)");
        informationtypeBean3.setId(3);
            informationtypeBeans.add(0, informationtypeBean1);
            informationtypeBeans.add(1, informationtypeBean2);
            informationtypeBeans.add(2,informationtypeBean3);
    }

    private void initview() {
        img_back = (ImageView) findViewById(R.id.img_back);
        loaddate();
        mfancyCoverFlow = (FancyCoverFlow) findViewById(R.id.fancyCoverFlow);
        mMyFancyCoverFlowAdapter = new MyFancyCoverFlowAdapter(this, informationtypeBeans);
        mfancyCoverFlow.setAdapter(mMyFancyCoverFlowAdapter);
        mMyFancyCoverFlowAdapter.notifyDataSetChanged();
        // Items other than the selected one are drawn at half opacity, half saturation and 0.3
        // scale; the negative spacing of 50 dp, converted to pixels by SysUtils.dip2px, makes the
        // neighbours overlap the centre item.
        mfancyCoverFlow.setUnselectedAlpha(0.5f);
        mfancyCoverFlow.setUnselectedSaturation(0.5f);
        mfancyCoverFlow.setUnselectedScale(0.3f);
        mfancyCoverFlow.setSpacing(-SysUtils.dip2px(this, 50));
        // A maximum rotation of 0 keeps the items from tilting.
        mfancyCoverFlow.setMaxRotation(0);
        mfancyCoverFlow.setScaleDownGravity(0.5f);
        mfancyCoverFlow.setActionDistance(Integer.MAX_VALUE);
        // Index 1 is the medium entry, so the carousel opens centred on the middle of the three.
        mfancyCoverFlow.setSelection(1);
        mfancyCoverFlow.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                InformationtypeBean homeFancyCoverFlow = (InformationtypeBean) mfancyCoverFlow.getSelectedItem();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        img_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            default:
                break;
        }
    }
}
