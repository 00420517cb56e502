/*
 * Shows one kind of patient archive, chosen by type 1-5, and supplies static helpers that build a
 * patient's archive menu and open the page behind each item. The arrays TITLES, LIST_APIS and
 * ADD_SCREENS are all indexed by type - 1, so the title, the list API and the add/edit screen all
 * follow from that one number. Types 1-4 share RecordListResp and a record adapter; type 5 uses
 * PrescriptionListResp with RecipeAdapter. The adapter field points at whichever is active, so
 * paging needs no branch. Paging resets to 1 on refresh, reload and resume, and showList either
 * replaces or appends the rows.
 */
package com.braberio.onlinehospitaldoctor.ui.activity.home.patient.archives;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.braberio.onlinehospitaldoctor.R;
import com.braberio.onlinehospitaldoctor.cache.UserCache;
import com.braberio.onlinehospitaldoctor.request.httpUtils.HttpMessage;
import com.braberio.onlinehospitaldoctor.request.httpUtils.MyHttpCallBack;
import com.braberio.onlinehospitaldoctor.request.httpUtils.MyHttpUtils;
import com.braberio.onlinehospitaldoctor.request.responseBean.PrescriptionListResp;
import com.braberio.onlinehospitaldoctor.request.responseBean.RecordListResp;
import com.braberio.onlinehospitaldoctor.ui.activity.home.order.RecipeOrderActivity;
import com.braberio.onlinehospitaldoctor.ui.adapter.ImageDataAdapter;
import com.braberio.onlinehospitaldoctor.ui.adapter.InspectReportAdapter;
import com.braberio.onlinehospitaldoctor.ui.adapter.MedicalRecordAdapter;
import com.braberio.onlinehospitaldoctor.ui.adapter.RecipeAdapter;
import com.braberio.onlinehospitaldoctor.ui.adapter.TestReportAdapter;
import com.braberio.onlinehospitaldoctor.ui.adapter.dao.BaseRecyclerAdapter;
import com.braberio.onlinehospitaldoctor.ui.adapter.dao.OnLoadMore;
import com.braberio.onlinehospitaldoctor.ui.base.BaseActivity;
import com.google.gson.Gson;
import com.weavey.loading.lib.LoadingLayout;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 患者档案列表：type 1 病历、2 体检报告、3 检查报告、4 影像资料（点击或新增进对应的 Add* 页面），
 * 5 处方（点击看处方单）。从患者详情的档案菜单进入（addArchiveMenu / openArchive），回到本页时重新加载。
 */
public class RecordListActivity extends BaseActivity implements MedicalRecordAdapter.OnClickInterface,
        TestReportAdapter.OnClickInterface, InspectReportAdapter.OnClickInterface,
        ImageDataAdapter.OnClickInterface, RecipeAdapter.OnClickInterface {

    // 档案菜单：1-5 本页，6-8 病史（HistoryActivity type 1-3），9 体征检测
    static final String[] TITLES = {"病历", "体检报告", "检查报告", "影像资料", "处方", "疾病史", "过敏史", "家族史", "体征检测"};
    /**
     * Five entries, one per list type; menu items 6-9 never open this screen.
     */
    static final String[] LIST_APIS = {"GetMedicalRecordList", "GetPhyExaReportList", "GetInspectReportList", "GetImageDataList", "GetPrescriptionList"};
    /**
     * Only four entries, because prescriptions (type 5) have no add or edit screen. Both places
     * that index this array skip type 5.
     */
    static final Class<?>[] ADD_SCREENS = {AddMedicalRecordActivity.class, AddTestReportActivity.class, AddInspectReportActivity.class, AddImageDataActivity.class};

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_add)
    TextView tvAdd;
    @BindView(R.id.loading)
    LoadingLayout loading;
    @BindView(R.id.srf)
    SwipeRefreshLayout srf;
    @BindView(R.id.rv)
    RecyclerView rv;
    /**
     * Holds whichever of the four record adapters type selected; stays null for type 5.
     */
    BaseRecyclerAdapter<RecordListResp.ResultBean.ListBean, ?> recordAdapter;
    /**
     * Set only when type is 5.
     */
    RecipeAdapter recipeAdapter;
    /**
     * Points at recipeAdapter or recordAdapter, so load-more and the RecyclerView use a single
     * field.
     */
    BaseRecyclerAdapter<?, ?> adapter;

    int type = 1;
    String mem_id = "";
    String name = "";
    int sex = 1;
    String age = "";
    int page = 1;

    /**
     * 患者详情的档案菜单项
     */
    public static void addArchiveMenu(Menu menu) {
        // Item ids run 1-9 (index + 1) in TITLES order, so openArchive can map an id straight back
        // to its title and page.
        for (int i = 0; i < TITLES.length; i++) {
            menu.add(0, i + 1, i, TITLES[i]);
        }
    }

    /**
     * 打开档案菜单项 itemId 对应的页面；disease、allergic、famliy 为疾病史、过敏史、家族史的当前内容
     */
    public static void openArchive(Activity activity, int itemId, String mem_id, String name, int sex, String age,
                                   String disease, String allergic, String famliy) {
        // Ids 1-5 open this screen with the id as its type, carrying the patient's name, sex and
        // age for new records.
        Intent intent;
        if (itemId >= 1 && itemId <= 5) {
            intent = new Intent(activity, RecordListActivity.class);
            intent.putExtra("type", itemId);
            intent.putExtra("mem_id", mem_id);
            intent.putExtra("name", name);
            intent.putExtra("sex", sex);
            intent.putExtra("age", age);
        } else if (itemId >= 6 && itemId <= 8) {
            intent = new Intent(activity, HistoryActivity.class);
            // Ids 6-8 become HistoryActivity types 1-3. For example, id 7 sends type 2, the title
            // TITLES[6] and the allergic text as content. The patient key here is "Mem_id".
            intent.putExtra("type", itemId - 5);
            intent.putExtra("title", TITLES[itemId - 1]);
            intent.putExtra("Mem_id", mem_id);
            intent.putExtra("content", itemId == 6 ? disease : itemId == 7 ? allergic : famliy);
        } else if (itemId == 9) {
            intent = new Intent(activity, SignDetectionActivity.class);
            intent.putExtra("Mem_id", mem_id);
        } else {
            // Any other id opens nothing.
            return;
        }
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_record_list;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Relies on type being 1-5, as openArchive supplies; the same index picks the empty text
        // and the list API.
        toolbar.setTitle(TITLES[type - 1]);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Each record adapter reports taps back through this class's onClick(String).
        if (type == 1) {
            MedicalRecordAdapter medicalRecordAdapter = new MedicalRecordAdapter(getApplicationContext());
            medicalRecordAdapter.setOnClickInterface(this);
            recordAdapter = medicalRecordAdapter;
        } else if (type == 2) {
            TestReportAdapter testReportAdapter = new TestReportAdapter(getApplicationContext());
            testReportAdapter.setOnClickInterface(this);
            recordAdapter = testReportAdapter;
        } else if (type == 3) {
            InspectReportAdapter inspectReportAdapter = new InspectReportAdapter(getApplicationContext());
            inspectReportAdapter.setOnClickInterface(this);
            recordAdapter = inspectReportAdapter;
        } else if (type == 4) {
            ImageDataAdapter imageDataAdapter = new ImageDataAdapter(getApplicationContext());
            imageDataAdapter.setOnClickInterface(this);
            recordAdapter = imageDataAdapter;
        } else {
            // 处方只能查看
            recipeAdapter = new RecipeAdapter(getApplicationContext());
            recipeAdapter.setOnClickInterface(this);
            // With the add button hidden, onViewClicked only ever runs for types 1-4, which keeps
            // ADD_SCREENS in range.
            tvAdd.setVisibility(View.GONE);
        }
        // The load-more listener below goes through this field, so it serves the prescription and
        // record lists alike.
        adapter = type == 5 ? recipeAdapter : recordAdapter;
        adapter.setOnLoadMoreListener(new OnLoadMore() {
            @Override
            public void onLoadMore(int currentPage) {
                adapter.setLoadingMore(true);
                page++;
                GetRecordList();
            }
        });
        rv.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        rv.setAdapter(adapter);

        // Reuses the title for the empty text; for example, type 2 gives 暂无体检报告.
        loading.setEmptyText("暂无" + TITLES[type - 1]);
        loading.setLoadingPage(R.layout._loading_layout_loading).setOnReloadListener(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload(View v) {
                page = 1;
                GetRecordList();
            }
        });
        // Starts in the loading state; the first fetch comes from onResume.
        loading.setStatus(LoadingLayout.Loading);
        srf.setColorSchemeResources(R.color.colorPrimary);
        srf.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                GetRecordList();
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // 新增、修改或删除后回到本页都重新加载
        page = 1;
        // Always restarts from page 1, replacing whatever pages were loaded.
        GetRecordList();
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        type = extras.getInt("type");
        mem_id = extras.getString("mem_id");
        name = extras.getString("name");
        sex = extras.getInt("sex");
        age = extras.getString("age");
    }

    @OnClick(R.id.tv_add)
    public void onViewClicked() {
        Bundle bundle = new Bundle();
        // Type 1 with no id opens a blank add screen, whereas onClick sends type 2 along with the
        // tapped record's id.
        bundle.putInt("type", 1);
        bundle.putString("mem_id", mem_id);
        // 新增病历时显示患者姓名、性别、年龄
        bundle.putString("name", name);
        // A sex code of 1 becomes 男 and any other value becomes 女.
        bundle.putString("sex", sex == 1 ? "男" : "女");
        bundle.putString("age", age);
        readyGo(ADD_SCREENS[type - 1], bundle);
    }

    /**
     * Shared by all five adapter interfaces. Type 5 opens the prescription itself; types 1-4
     * reopen the matching add screen on the existing record.
     */
    @Override
    public void onClick(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        if (type == 5) {
            readyGo(RecipeOrderActivity.class, bundle);
        } else {
            bundle.putInt("type", 2);
            bundle.putString("mem_id", mem_id);
            readyGo(ADD_SCREENS[type - 1], bundle);
        }
    }

    //获取档案列表
    public void GetRecordList() {
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("token", UserCache.getToken(getApplicationContext()));
        mapParams.put("mem_id", mem_id);
        mapParams.put("page_index", "" + page);
        // The API is chosen by type; for example, type 3 posts to GetInspectReportList with the
        // patient's mem_id and the page.
        MyHttpUtils.post(this, LIST_APIS[type - 1], mapParams, new MyHttpCallBack() {
            @Override
            public void onFailure() {
                showToast(HttpMessage.TIME_OUT);
                loading.setStatus(LoadingLayout.Error);
            }

            @Override
            public void onResponse(String result) throws IOException {
                adapter.setLoadingMore(false);
                // type decides which response class Gson parses, matching the adapter built in
                // initView.
                if (type == 5) {
                    PrescriptionListResp prescriptionListResp = new Gson().fromJson(result, PrescriptionListResp.class);
                    if (HttpMessage.ResultCode.SUCCESS.equals(prescriptionListResp.getStatus())) {
                        showList(recipeAdapter, prescriptionListResp.getResult().getList(), prescriptionListResp.getResult().getHas_next());
                    } else {
                        showToast(prescriptionListResp.getMessage());
                        loading.setStatus(LoadingLayout.Error);
                    }
                } else {
                    RecordListResp recordListResp = new Gson().fromJson(result, RecordListResp.class);
                    if (HttpMessage.ResultCode.SUCCESS.equals(recordListResp.getStatus())) {
                        showList(recordAdapter, recordListResp.getResult().getList(), recordListResp.getResult().getHas_next());
                    } else {
                        showToast(recordListResp.getMessage());
                        loading.setStatus(LoadingLayout.Error);
                    }
                }
            }

            @Override
            public void onFinish() {
                if (srf != null) {
                    srf.setRefreshing(false);
                }
            }
        });
    }

    /**
     * 第 1 页替换列表，之后的页追加
     */
    private <T> void showList(BaseRecyclerAdapter<T, ?> listAdapter, List<T> list, int has_next) {
        // T ties the rows to their adapter; for types 1-4 it is
        // RecordListResp.ResultBean.ListBean. Nothing changes when loading is null.
        if (loading == null) {
            return;
        }
        // Only an empty first page shows the empty state. An empty later page keeps the rows
        // already loaded.
        if (page == 1 && list.isEmpty()) {
            loading.setStatus(LoadingLayout.Empty);
        } else {
            loading.setStatus(LoadingLayout.Success);
            // A nonzero has_next lets the adapter ask for the next page.
            listAdapter.setHasNextPage(has_next != 0);
            if (page == 1) {
                listAdapter.setDatas(list);
            } else {
                listAdapter.addDatas(list);
            }
        }
    }
}
