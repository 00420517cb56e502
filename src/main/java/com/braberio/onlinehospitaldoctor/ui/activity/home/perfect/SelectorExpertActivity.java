/*
 * Lets the doctor pick areas of expertise (illnesses), grouped by department, and returns the
 * chosen ids and names. initData loads the departments and their illnesses from
 * "GetSysDeptIllList" using the cached token. On success, the ids passed in the comma-separated
 * "expert" extra are marked selected, the departments fill the RecyclerView, and the first
 * department's illnesses appear as tags. Tapping a department swaps the tag set through
 * setTagAdapter, and tapping a tag toggles its select flag in deptIllList. The complete button
 * walks that shared list and returns the comma-joined ids and names with result code 1002.
 */
package com.braberio.onlinehospitaldoctor.ui.activity.home.perfect;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.braberio.onlinehospitaldoctor.R;
import com.braberio.onlinehospitaldoctor.cache.UserCache;
import com.braberio.onlinehospitaldoctor.request.httpUtils.HttpMessage;
import com.braberio.onlinehospitaldoctor.request.httpUtils.MyHttpCallBack;
import com.braberio.onlinehospitaldoctor.request.httpUtils.MyHttpUtils;
import com.braberio.onlinehospitaldoctor.request.responseBean.SysDeptIllListResp;
import com.braberio.onlinehospitaldoctor.ui.adapter.DepAdapter;
import com.braberio.onlinehospitaldoctor.ui.base.BaseActivity;
import com.braberio.onlinehospitaldoctor.util.Tools;
import com.google.gson.Gson;
import com.weavey.loading.lib.LoadingLayout;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class SelectorExpertActivity extends BaseActivity implements DepAdapter.onClickInterface {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tfl)
    TagFlowLayout mFlowLayout;
    @BindView(R.id.rv_dep)
    RecyclerView rvDep;
    @BindView(R.id.loading)
    LoadingLayout loading;
    @BindView(R.id.text)
    TextView text;

    /**
     * Departments, each with its illnesses. The select flag on each illness bean is the only
     * record of what the user picked, so this list is both the display source and the result
     * source. It is null until the first successful load.
     */
    List<SysDeptIllListResp.ResultBean.ListBean> deptIllList;
    DepAdapter adapter;
    TagAdapter tagAdapter;
    /**
     * Index of the department whose tags are shown. The scroll listener also uses it as its row
     * threshold.
     */
    int selectPos = 0;

    /**
     * Comma-separated illness ids supplied by the caller. The success path of GetSysDeptIllList
     * uses it to preselect illnesses, and an empty string means nothing is preselected.
     */
    String expert = "";
    /**
     * Filled from expert on each successful load. Repeated ids only repeat a match and set the
     * same flag again.
     */
    List<String> selectList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_selector_expert;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        toolbar.setTitle("我的擅长");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        loading.setLoadingPage(R.layout._loading_layout_loading)
                .setOnReloadListener(new LoadingLayout.OnReloadListener() {
                    @Override
                    public void onReload(View v) {
                        GetSysDeptIllList();
                    }
                });

        rvDep.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new DepAdapter(getApplicationContext());
        adapter.setOnClickInterface(this);
        rvDep.setAdapter(adapter);

        rvDep.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Net scroll offset, summed from the dy deltas reported since the listener was
            // attached; the view's own offset is never read.
            private int totalDy = 0;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // 滚动超过所选科室所在行（每行50dp）后显示顶部科室名
                totalDy += dy;
                // Worked case: if dp2px(50) gives 100 px and selectPos is 3, the header appears
                // once totalDy exceeds 300 px. With selectPos 0, any net downward scroll shows it.
                if (totalDy > selectPos * Tools.dp2px(getApplicationContext(), 50)) {
                    text.setVisibility(View.VISIBLE);
                } else {
                    text.setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    protected void initData() {

        // The overlay is set to loading only for the first request; the reload handler calls
        // GetSysDeptIllList directly.
        loading.setStatus(LoadingLayout.Loading);
        GetSysDeptIllList();
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        expert = extras.getString("expert");
    }

    @OnClick(R.id.tv_complete)
    public void onViewClicked() {
        List<String> nameList = new ArrayList<>();
        List<String> idList = new ArrayList<>();
        // Walks every department, not only the visible one, so ticks made under earlier
        // departments are included. Before deptIllList has loaded there is nothing to return.
        if (deptIllList == null) {
            return;
        }
        for (int i = 0; i < deptIllList.size(); i++) {
            for (int a = 0; a < deptIllList.get(i).getIll_list().size(); a++) {
                if (deptIllList.get(i).getIll_list().get(a).isSelect()) {
                    nameList.add(deptIllList.get(i).getIll_list().get(a).getIll_name());
                    idList.add(deptIllList.get(i).getIll_list().get(a).getIll_id());
                }
            }
        }

        // Ids and names are joined in the same order. For example, two ticked illnesses give
        // "12,15" and the matching two names; with nothing ticked, both extras are empty strings.
        Intent intent = new Intent();
        intent.putExtra("expert", StringUtils.join(idList.toArray(), ","));
        intent.putExtra("expert_name", StringUtils.join(nameList.toArray(), ","));
        setResult(1002, intent);
        finish();
    }


    /**
     * DepAdapter row tap. It updates the header text, the scroll threshold index and the tag set
     * for the tapped department.
     */
    @Override
    public void onClick(List<SysDeptIllListResp.ResultBean.ListBean.IllListBean> illList, String name, int position) {
        text.setText(name);
        selectPos = position;
        setTagAdapter(position);
    }

    public void GetSysDeptIllList() {
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("token", UserCache.getToken(getApplicationContext()));

        MyHttpUtils.post(this, "GetSysDeptIllList", mapParams, new MyHttpCallBack() {
            @Override
            public void onFailure() {
                showToast(HttpMessage.TIME_OUT);
                loading.setStatus(LoadingLayout.Error);
            }

            @Override
            public void onResponse(String result) throws IOException {
                SysDeptIllListResp sysDeptIllListResp = new Gson().fromJson(result, SysDeptIllListResp.class);

                if ("200".equals(sysDeptIllListResp.getStatus())) {
                    // Each successful load builds a fresh list, so ticks not yet submitted are
                    // replaced by the server's data before the preselection from expert is applied
                    // again.
                    deptIllList = new ArrayList<>();
                    deptIllList.addAll(sysDeptIllListResp.getResult().getList());
                    if (deptIllList.size() > 0) {
                        loading.setStatus(LoadingLayout.Success);

                        if (!"".equals(expert)) {
                            selectList.addAll(Arrays.asList(expert.split(",")));
                            // Each illness id is compared with every preselected id. For example,
                            // expert "4,9" marks the illnesses with ids "4" and "9" in whichever
                            // departments they appear.
                            for (int a = 0; a < deptIllList.size(); a++) {
                                for (int b = 0; b < deptIllList.get(a).getIll_list().size(); b++) {
                                    for (int i = 0; i < selectList.size(); i++) {
                                        if (deptIllList.get(a).getIll_list().get(b).getIll_id().equals(selectList.get(i))) {
                                            deptIllList.get(a).getIll_list().get(b).setSelect(true);
                                        }
                                    }
                                }
                            }
                        }

                        adapter.setDatas(deptIllList);
                        // The header and tags start on department 0, matching the initial
                        // selectPos of 0.
                        text.setText(deptIllList.get(0).getDep_name());
                        setTagAdapter(0);
                    } else {
                        loading.setStatus(LoadingLayout.Empty);
                    }
                } else {
                    showToast(sysDeptIllListResp.getMessage());
                    loading.setStatus(LoadingLayout.Error);
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Builds a new TagAdapter over department pos's illnesses. The views read the select flags
     * stored in deptIllList, so returning to a department shows the ticks made there earlier.
     */
    public void setTagAdapter(int pos) {
        tagAdapter = new TagAdapter<SysDeptIllListResp.ResultBean.ListBean.IllListBean>(deptIllList.get(pos).getIll_list()) {
            @Override
            public View getView(FlowLayout parent, int position, SysDeptIllListResp.ResultBean.ListBean.IllListBean s) {
                LayoutInflater mInflater = LayoutInflater.from(SelectorExpertActivity.this);
                TextView tv = (TextView) mInflater.inflate(R.layout.tv_tag,
                        mFlowLayout, false);

                tv.setText(s.getIll_name());
                // Selected tags use bg_tag_yes with white text; the others use bg_tag_no with dark
                // grey text.
                if (s.isSelect()) {
                    tv.setBackgroundResource(R.drawable.bg_tag_yes);
                    tv.setTextColor(Color.parseColor("#FFFFFF"));
                } else {
                    tv.setBackgroundResource(R.drawable.bg_tag_no);
                    tv.setTextColor(Color.parseColor("#333333"));
                }

                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The flag is flipped on the bean inside deptIllList, which is the list
                        // the complete button reads. notifyDataChanged then rebuilds the tag views
                        // so their colours follow.
                        if (s.isSelect()) {
                            deptIllList.get(pos).getIll_list().get(position).setSelect(false);
                        } else {
                            deptIllList.get(pos).getIll_list().get(position).setSelect(true);
                        }
                        notifyDataChanged();
                    }
                });

                return tv;
            }
        };

        mFlowLayout.setAdapter(tagAdapter);
    }

}
