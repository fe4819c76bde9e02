/*
 * Lets the user pick a library category. The category tree is fetched from BaseUrl.library +
 * "/type", decoded, parsed with Gson and shown as a flat list indented by level. Tapping a row
 * returns that row's TREEID under the "back" extra with LibraryActivity.RESULT_CODE and closes the
 * screen. The back image closes it without setting a result.
 */
package com.calletor.mobileclass.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.calletor.mobileclass.R;
import com.calletor.mobileclass.bean.TreeBean;
import com.calletor.mobileclass.utils.BaseUrl;
import com.calletor.mobileclass.utils.DesUtils;
import com.calletor.mobileclass.utils.ToastUtil;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 文库分类：选中的分类以 long "back" 返回（结果码 1）
 */
public class LibrarytypeActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Categories are kept in the same order as the rows added to typeAdapter, so a clicked row
     * position indexes straight into this list.
     */
    private ArrayList<TreeBean.Object> trees = new ArrayList<>();
    private ArrayAdapter<String> typeAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_librarytype);
        findViewById(R.id.img_back).setOnClickListener(this);
        ListView lv_type = (ListView) findViewById(R.id.lv_type);
        // The adapter is created with no backing list; rows are added to it one by one in
        // onSuccess.
        typeAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        lv_type.setAdapter(typeAdapter);
        lv_type.setOnItemClickListener(this);
        loaddata();
    }

    private void loaddata() {
        x.http().get(new RequestParams(BaseUrl.library + "/type"), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // If decoding fails, the raw reply is parsed as it came.
                    result = DesUtils.desDecode(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                TreeBean treeBean = new Gson().fromJson(result, TreeBean.class);
                // A null or empty category list adds no rows and only shows a toast; trees stays
                // empty.
                if (treeBean.getObject() == null || treeBean.getObject().size() == 0) {
                    ToastUtil.show("没有分类信息");
                    return;
                }
                trees.addAll(treeBean.getObject());
                // trees was empty before addAll because loaddata runs once from onCreate, so each
                // category gets one row and the rows follow the list order.
                for (TreeBean.Object tree : trees) {
                    //下级分类缩进显示
                    StringBuilder name = new StringBuilder();
                    // Each level past the first adds two full-width spaces. A TREELEVEL of 3 adds
                    // four spaces before the name, and a level of 1 or less adds none.
                    for (int i = 1; i < tree.getTREELEVEL(); i++) {
                        name.append("　　");
                    }
                    typeAdapter.add(name.append(tree.getTREENAME()).toString());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.show("操作失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // The row position equals the index in trees because both were filled in the same loop.
        // The chosen category's TREEID goes back to the caller as "back".
        intent.putExtra("back", trees.get(position).getTREEID());
        setResult(LibraryActivity.RESULT_CODE, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
