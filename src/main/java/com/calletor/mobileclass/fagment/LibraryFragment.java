/*
 * Shows a paged library list fetched from BaseUrl.library, sorted by a column chosen in a spinner
 * or by the hot and new tabs, and optionally filtered by a category picked in LibrarytypeActivity.
 * Each change of sort or category calls loading() then loadlist(), which restarts at page 1 and
 * replaces the rows. Reaching the bottom of the scroll view calls loadmore(), which appends the
 * next page. The page, last and requesting fields are shared by both loaders and the scroll
 * listener, so scrolling starts no page while another is loading and stops once the server reports
 * the last page. Responses pass through DesUtils.desDecode and are parsed with Gson into
 * LibraryBean.
 */
package com.calletor.mobileclass.fagment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.calletor.mobileclass.R;
import com.calletor.mobileclass.activity.DownloadActivity;
import com.calletor.mobileclass.activity.LibrarytypeActivity;
import com.calletor.mobileclass.activity.MyApplication;
import com.calletor.mobileclass.adapter.LibraryAdapter;
import com.calletor.mobileclass.bean.LibraryBean;
import com.calletor.mobileclass.utils.BaseUrl;
import com.calletor.mobileclass.utils.DesUtils;
import com.calletor.mobileclass.view.MyNoneListview;
import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class LibraryFragment extends Fragment implements View.OnClickListener {
    private View rootview;
    private MyNoneListview lv_library;
    private LibraryAdapter libraryAdapter;
    /**
     * Backing list handed to the adapter in initview; the loaders change its contents in place and
     * never reassign the field.
     */
    private ArrayList<LibraryBean.Lists> libraryBeans = new ArrayList<LibraryBean.Lists>();
    /**
     * 1-based number of the page last requested; loadlist sets it to 1 and loadmore advances it.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * Copied from the server's isLastPage flag after each successful load; while true, the scroll
     * listener requests no further pages.
     */
    private boolean last = false;
    private boolean requesting = false;//是否有一页正在加载
    /**
     * Category id sent as treeid; when empty, no treeid parameter is sent, so the list is not
     * filtered by category. It is set from the LibrarytypeActivity result and cleared by spinner
     * item 1.
     */
    private String accessType = "";
    /**
     * Value sent as orderstr; the spinner, the hot tab and the new tab each set it before
     * reloading.
     */
    private String sortMark;
    /**
     * Read once in onCreateView from the login bean held by MyApplication and sent as userid with
     * every list request.
     */
    private long userid;
    private ProgressBar progress;
    private TextView tv_context;
    private LinearLayout ll_footview;
    private SwipeRefreshLayout srf_main;
    private TextView tv_more, tv_hot, tv_new, btn_right;

    /**
     * Passed to startActivityForResult for LibrarytypeActivity so onActivityResult can recognise
     * that result.
     */
    private static final int REQUEST_CODE = 2;
    /**
     * onActivityResult accepts the category result only when the result code equals this value.
     */
    public static final int RESULT_CODE = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // userid is read before initview, so any list request fired from the listeners set up
        // there already has it.
        rootview = inflater.inflate(R.layout.fragment_library,null);
        MyApplication myApplication = (MyApplication) getActivity().getApplication();
        userid = myApplication.getLoginBean().getObject().getUSERID();
        initview();
        return rootview;
    }

    /**
     * Puts the footer back into its loading state; the loaders hide the progress bar and show the
     * all-loaded text once last becomes true.
     */
    private void loading() {
        progress.setVisibility(View.VISIBLE);
        tv_context.setText("加载中···");
    }

    private void initview() {

        tv_more = (TextView) rootview.findViewById(R.id.tv_more);
        lv_library = (MyNoneListview) rootview.findViewById(R.id.lv_library);
        tv_hot = (TextView) rootview.findViewById(R.id.tv_hot);
        tv_new = (TextView) rootview.findViewById(R.id.tv_new);
        btn_right = (TextView) rootview.findViewById(R.id.btn_right);
        progress = (ProgressBar) rootview.findViewById(R.id.progress);
        tv_context = (TextView) rootview.findViewById(R.id.tv_context);
        ll_footview = (LinearLayout)rootview.findViewById(R.id.ll_footview);

        srf_main = (SwipeRefreshLayout) rootview.findViewById(R.id.srf_main);
        srf_main.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3
        );
        srf_main.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reloads from page 1 with the current sort and category; loadlist's
                // onFinished stops the refresh spinner.
                loading();
                loadlist();
            }
        });
        NestedScrollView nscroll = (NestedScrollView) rootview.findViewById(R.id.nscroll);
        nscroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Compares content height with viewport height plus scroll offset; for example,
                // with 2000 px of content in an 800 px viewport, the bottom counts as reached once
                // scrollY is 1200 or more.
                View contentView = v.getChildAt(0);
                // Fires when the bottom of the scroll content is reached, and again on every
                // scroll event while it stays there; requesting keeps it to one page request at a
                // time.
                if (contentView.getMeasuredHeight() <= v.getMeasuredHeight() + scrollY) {
                    if(last == false && !requesting){
                        loading();
                        loadmore();
                    }
                }
            }
        });

        libraryAdapter = new LibraryAdapter(libraryBeans,getActivity());
        lv_library.setAdapter(libraryAdapter);
        Spinner spinner = (Spinner) rootview.findViewById(R.id.spinner1);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Restyles the spinner's selected-item view every time an item is chosen.
                TextView textView = (TextView)view;
                textView.setTextColor(getResources().getColor(R.color.spanner));
                textView.setTextSize(14);
                textView.setGravity(Gravity.CENTER);
                // Items 0 and 2 to 4 change only the sort column and keep any category filter;
                // item 1 also clears accessType so the whole library is listed.
                switch (pos){
                    case 0:
                        sortMark = "modifieddate";
                        break;
                    case 1:
                        accessType = "";
                        sortMark = "modifieddate";
                        break;
                    case 2:
                        sortMark = "c_filename";
                        break;
                    case 3:
                        sortMark = "pagenum";
                        break;
                    case 4:
                        sortMark = "c_comment";
                        break;
                }
                // Every selection, including the spinner's first one, reloads from page 1.
                loading();
                loadlist();
                // Forget the previous selection so picking the same item again fires onItemSelected
                try {
                    Field field = AdapterView.class.getDeclaredField("mOldSelectedPosition");
                    field.setAccessible(true);  //required
                    field.setInt(spinner, AdapterView.INVALID_POSITION); //set the previous selected position to -1(invalid)
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        tv_new.setOnClickListener(this);
        tv_hot.setOnClickListener(this);
        btn_right.setOnClickListener(this);
        tv_more.setOnClickListener(this);
    }

    private void loadlist() {
        page = 1;
        // Asks for page 1 of pageSize rows, e.g. pageNum=1 and pageCnt=20; ascstr is always desc,
        // so every sort column is descending.
        RequestParams params = new RequestParams(BaseUrl.library);
        params.addBodyParameter("pageNum", ""+page);
        params.addBodyParameter("pageCnt", ""+pageSize);
        if(!accessType.equals("")){
            params.addBodyParameter("treeid", accessType);
        }
        params.addBodyParameter("orderstr", sortMark);
        params.addBodyParameter("userid", "" + userid);
        params.addBodyParameter("ascstr", "desc");
        // Set before sending so the scroll listener starts no loadmore while this request runs;
        // onFinished clears it.
        requesting = true;
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // If decoding throws, the stack trace is printed and the undecoded response
                    // text goes to Gson as is.
                    result = DesUtils.desDecode(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //处理结果
                Gson gson = new Gson();
                LibraryBean libraryBean = gson.fromJson(result, LibraryBean.class);
                // Clearing before adding makes a refresh or a new sort replace the old rows rather
                // than append to them.
                libraryBeans.clear();
                libraryBeans.addAll(libraryBean.getObject().getList());
                libraryAdapter.notifyDataSetChanged();
                // Recomputed on every reload, so changing sort or category after reaching the end
                // lets paging resume.
                last = libraryBean.getObject().getIsLastPage();
                if(last){
                    progress.setVisibility(View.GONE);
                    tv_context.setText("已加载全部");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // page stays 1 on failure, so the next scroll still asks for page 2.
                Toast.makeText(x.app(), "操作失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after success or error alike, so the pull spinner stops and requesting is
                // cleared either way.
                srf_main.setRefreshing(false);
                requesting = false;
            }
        });
    }

    /**
     * Increments page before sending, so the first call after loadlist asks for page 2; a failed
     * request takes page back, so that page is asked for again on the next scroll.
     */
    private void loadmore() {
        page++;
        RequestParams params = new RequestParams(BaseUrl.library);
        params.addBodyParameter("pageNum", ""+page);
        params.addBodyParameter("pageCnt", ""+pageSize);
        if(!accessType.equals("")){
            params.addBodyParameter("treeid", accessType);
        }
        params.addBodyParameter("orderstr", sortMark);
        params.addBodyParameter("userid", "" + userid);
        params.addBodyParameter("ascstr", "desc");
        requesting = true;
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    result = DesUtils.desDecode(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //处理结果
                Gson gson = new Gson();
                LibraryBean libraryBean = gson.fromJson(result, LibraryBean.class);
                // Appends to the rows already shown; with pageSize 20, page 3 adds rows 41 to 60.
                libraryBeans.addAll(libraryBean.getObject().getList());
                libraryAdapter.notifyDataSetChanged();
                last = libraryBean.getObject().getIsLastPage();
                if(last){
                    progress.setVisibility(View.GONE);
                    tv_context.setText("已加载全部");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                page--;
                Toast.makeText(x.app(), "操作失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Clearing requesting here, after success or failure, lets the next scroll to the
                // bottom ask for a page.
                requesting = false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.tv_more:
                Intent intentmore = new Intent(getActivity(),LibrarytypeActivity.class);
                // The chosen category comes back through onActivityResult under REQUEST_CODE.
                startActivityForResult(intentmore, REQUEST_CODE);
                break;

            case R.id.tv_hot:
                // The hot tab sorts by c_downloadnum and keeps the current category filter.
                sortMark = "c_downloadnum";
                loading();
                loadlist();
                break;

            case R.id.btn_right:
                Intent intentlibrary = new Intent(getActivity(), DownloadActivity.class);
                startActivity(intentlibrary);
                break;

            case R.id.tv_new:
                sortMark = "modifieddate";
                loading();
                loadlist();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code or result code leaves the filter and the list unchanged.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_CODE) {
           // 接收返回值
            long backId = data.getExtras().getLong("back");
            accessType = "" + backId;
            loading();
            loadlist();
        }
    }

}
