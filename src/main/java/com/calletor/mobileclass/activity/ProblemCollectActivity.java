/*
 * Shows the logged-in user's saved exercises from the local xUtils database as a paged list,
 * twenty rows at a time in descending id order. onCreate builds the views and the adapter, then
 * loadlist fills the first page. A pull-to-refresh reloads from offset zero, and scrolling the
 * NestedScrollView to its bottom calls loadmore for the next window until a short page sets last.
 * exercisesBeans is shared with ProblemCollectAdapter, so every load or delete changes that list
 * and then notifies the adapter. Tapping a row opens its detail screen, and long-pressing offers
 * to delete it.
 */
package com.calletor.mobileclass.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calletor.mobileclass.R;
import com.calletor.mobileclass.adapter.ProblemCollectAdapter;
import com.calletor.mobileclass.bean.CollectCourseBean;
import com.calletor.mobileclass.bean.ExercisesBean;
import com.calletor.mobileclass.utils.BaseUrl;
import com.calletor.mobileclass.utils.ToastUtil;
import com.calletor.mobileclass.view.MyNoneListview;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.x;

/**
 * 题目收藏页面
 */
public class ProblemCollectActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView img_back;
    private MyNoneListview lv_course;
    private ArrayList<CollectCourseBean.Lists> listses = new ArrayList<>();
    private SwipeRefreshLayout srf_main;
    private View footerView;
    private ProgressBar progress;
    private TextView tv_context;
    private ProblemCollectAdapter problemCollectAdapter;
    /**
     * Backing list for ProblemCollectAdapter. ListView positions map directly to indices here
     * because the only extra row is the footer, which comes after all items.
     */
    private ArrayList<ExercisesBean> exercisesBeans = new ArrayList<>();
    /**
     * Despite the name, page holds a row offset, not a page number: 0 for the first window, then
     * 20, 40 and so on as loadmore adds pageSize.
     */
    private int page = 0;//页面标识，0为刷新，第二页开始为加载跟多
    private int pageSize = 20;
    /**
     * Set once a query returns fewer than pageSize rows or the first load fails. While it is true,
     * the scroll listener stops requesting more.
     */
    private boolean last = false;//判断是否是最后一页
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_problemcollect);
        initview();
        loadlist();
    }

    /**
     * Puts the footer back into its spinner state. loadlist or loadmore later replace this with
     * the all-loaded text when the end is reached.
     */
    private void loading() {
        progress.setVisibility(View.VISIBLE);
        tv_context.setText("加载中···");
    }


    private void initview() {
        img_back = (ImageView) findViewById(R.id.img_back);
        lv_course = (MyNoneListview) findViewById(R.id.lv_course);
        srf_main = (SwipeRefreshLayout) findViewById(R.id.srf_main);
        footerView = LayoutInflater.from(this).inflate(R.layout.footview_pulltoload, null);//脚布局
        progress = (ProgressBar) footerView.findViewById(R.id.progress);
        tv_context = (TextView) footerView.findViewById(R.id.tv_context);
        // The footer is added with isSelectable false, so it is not treated as a clickable item
        // and click positions stay within exercisesBeans.
        lv_course.addFooterView(footerView, null, false);
        //设置刷新栏颜色
        srf_main.setColorSchemeResources(R.color.color_bule2,
                R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
        //加载监听
        srf_main.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loading();
                loadlist();
            }
        });
        NestedScrollView nscroll = (NestedScrollView) findViewById(R.id.nscroll);
        nscroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                View contentView = v.getChildAt(0);
                // 判断是否滑到最底部
                if (contentView.getMeasuredHeight() <= v.getMeasuredHeight() + scrollY) {
                    if (!last) {
                        loading();
                        loadmore();
                        footerView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        lv_course.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's item id, narrowed to int, is the database key for deletion. The
                // position indexes the in-memory list. Both are needed because a confirmed delete
                // removes the row from each.
                myDialog((int) id, position);
                return true;
            }
        });
        lv_course.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ProblemCollectActivity.this, ProblemCollectInfoActivity.class);
                intent.putExtra("exercisesBeans", exercisesBeans.get(position));
                startActivity(intent);
            }
        });
        // The adapter must exist before loadlist runs, since loadlist notifies it.
        problemCollectAdapter = new ProblemCollectAdapter(ProblemCollectActivity.this, exercisesBeans);
        lv_course.setAdapter(problemCollectAdapter);
        img_back.setOnClickListener(this);
    }
    /**
     * 加载条目数据
     */

    private void loadlist() {
        // Resetting both flags lets a refresh start over from offset 0 even after the end was
        // reached.
        page = 0;//重置页面标识
        last = false;//重置最后一页标识
        DbManager db = x.getDb(BaseUrl.daoConfig);
        List<ExercisesBean> exercisesBeen;
        try {
            // The user filter parses the logged-in user id with Long.valueOf. A missing login or a
            // non-numeric id throws, and the catch then marks the list as finished.
            exercisesBeen = db.selector(ExercisesBean.class).limit(pageSize).offset(page).where("user", "=",
                    Long.valueOf(MyApplication.getInstance().getLoginBean().getObject().getUSERID())).orderBy("id", true).findAll();
            exercisesBeans.clear();
            exercisesBeans.addAll(exercisesBeen);
            problemCollectAdapter.notifyDataSetChanged();
            // Fewer rows than a full page, e.g. 7 of 20, means nothing is left, so further loading
            // is disabled. Here the whole list size equals the first page.
            if(exercisesBeans.size()<pageSize){
                last = true;
                progress.setVisibility(View.GONE);
                tv_context.setText("已加载全部");
            }
            db.close();
        } catch (Exception e) {
            // On failure the list is left unchanged and treated as complete, so scrolling will not
            // retry. Only a refresh resets last.
            last= true;
            progress.setVisibility(View.GONE);
            tv_context.setText("已加载全部");
        }
        // Stops the refresh spinner after both success and failure.
        srf_main.setRefreshing(false);
    }

    /**
     * 加载更多
     */
    private void loadmore() {
        // Advances the offset before querying, so the fetch covers the next window. For example,
        // the third window starts at 40.
        page = page + pageSize;//页数
        DbManager db = x.getDb(BaseUrl.daoConfig);
        List<ExercisesBean> exercisesBeen;
        try {
            exercisesBeen = db.selector(ExercisesBean.class).limit(pageSize).offset(page).where("user", "=",
                    Long.valueOf(MyApplication.getInstance().getLoginBean().getObject().getUSERID())).orderBy("id", true).findAll();
            exercisesBeans.addAll(exercisesBeen);
            problemCollectAdapter.notifyDataSetChanged();
            // Unlike loadlist, this checks only the new batch, since exercisesBeans already holds
            // the earlier pages.
            if(exercisesBeen.size()<pageSize){
                last = true;
                progress.setVisibility(View.GONE);
                tv_context.setText("已加载全部");
            }
            db.close();
        } catch (Exception ignored) {
            // Rolls the offset back so the next bottom scroll asks for the same window again. last
            // stays false.
            page = page - pageSize;//这一页没加载出来，下次再加载
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }

    /**
     * 删除收藏
     */
    private void myDialog(final int id, final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ProblemCollectActivity.this);
        builder.setTitle("提示！");
        builder.setMessage("是否删除该题目？");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Code 0 removes the row at position and refreshes the list. Code 100 only shows a
                // failure toast and leaves the list as it was.
                int code = DeleteCollect(id);
                switch (code) {
                    case 0:
                        ToastUtil.show("删除成功");
                        exercisesBeans.remove(position);
                        problemCollectAdapter.notifyDataSetChanged();
                        break;
                    case 100:
                        ToastUtil.show("删除失败");
                        break;
                }
            }
        });
        builder.show();
    }

    /**
     * 删除收藏，成功返回0，失败返回100
     */
    private int DeleteCollect(int id) {
        // Starts as success. Any exception from deleteById or close switches it to 100, and the
        // catch then closes the database as well.
        int code=0;
        DbManager db=x.getDb(BaseUrl.daoConfig);
        try {
            db.deleteById(ExercisesBean.class,id);
            db.close();
        } catch (Exception e) {
            code=100;
            try {
                db.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        return code;
    }
}
