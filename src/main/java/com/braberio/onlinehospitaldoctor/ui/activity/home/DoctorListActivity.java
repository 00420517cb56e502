/*
 * Shows a doctor list that can be filtered by department, region (province, city, district) and
 * sort order, searched by keyword, refreshed and loaded page by page. initView wires the views and
 * the search box. initData sets up the list, asks the server for departments, builds the drop-down
 * menu and loads the first page. The filter fields and the page counter are shared state: every
 * menu pick, search, pull-to-refresh or reload writes them, resets page to 1 and calls
 * GetDoctorList. That method sends the fields as request parameters, and its callback either
 * replaces or appends rows, or switches the loading layout's status.
 */
package com.braberio.onlinehospitaldoctor.ui.activity.home;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.braberio.onlinehospitaldoctor.R;
import com.braberio.onlinehospitaldoctor.cache.UserCache;
import com.braberio.onlinehospitaldoctor.request.httpUtils.HttpMessage;
import com.braberio.onlinehospitaldoctor.request.httpUtils.MyHttpCallBack;
import com.braberio.onlinehospitaldoctor.request.httpUtils.MyHttpUtils;
import com.braberio.onlinehospitaldoctor.request.responseBean.DoctorListResp;
import com.braberio.onlinehospitaldoctor.request.responseBean.SysDepartmentListResp;
import com.braberio.onlinehospitaldoctor.ui.adapter.DoctorAdapter;
import com.braberio.onlinehospitaldoctor.ui.adapter.dao.OnLoadMore;
import com.braberio.onlinehospitaldoctor.ui.base.BaseActivity;
import com.braberio.onlinehospitaldoctor.ui.bean.PCDModel;
import com.braberio.onlinehospitaldoctor.ui.bean.SortBean;
import com.braberio.onlinehospitaldoctor.util.Tools;
import com.braberio.onlinehospitaldoctor.widget.DropDownMenu;
import com.google.gson.Gson;
import com.weavey.loading.lib.LoadingLayout;
import com.zhy.base.adapter.ViewHolder;
import com.zhy.base.adapter.abslistview.CommonAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Also receives row taps from DoctorAdapter through onClick and opens the detail screen for the
 * tapped doctor.
 */
public class DoctorListActivity extends BaseActivity implements DoctorAdapter.OnClickInterface {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.dropDownMenu)
    DropDownMenu dropDownMenu;
    @BindView(R.id.et_search)
    EditText etSearch;

    List<SysDepartmentListResp.ResultBean.ListBean> deparList;//科室list

    /**
     * Adapters for the four menu lists: departments, provinces, cities, districts and sort
     * options, in that order. The click handlers reach across to each other's adapters, so all of
     * them must exist before any menu row can be tapped.
     */
    CommonAdapter deviceAdapter, deviceAdapter1, deviceAdapter2, deviceAdapter3, deviceAdapter4;

    /**
     * Backing lists for the province, city and district columns. The adapters wrap these exact
     * list objects, so they are only cleared and refilled, never reassigned after
     * setDropDownMenuLayout builds the adapters.
     */
    List<PCDModel> deviceList1 = new ArrayList<>();
    List<PCDModel.ChildrenBeanX> deviceList2 = new ArrayList<>();
    List<PCDModel.ChildrenBeanX.ChildrenBean> deviceList3 = new ArrayList<>();

    /**
     * An id of "0" means no filter at that level and is sent to the server as is. The names feed
     * the tab label when a lower level is set back to "0".
     */
    String provinceId = "0", cityId = "0", regId = "0", proviceName = "", cityName = "", regName = "";       //省市区
    String depId = "0", depName = "", ord_type = "0";          //科室、排序

    /**
     * One-based index of the page last asked for. New queries reset it to 1, load-more raises it,
     * and a failed later page lowers it back.
     */
    int page = 1;

    private List<String> headers;
    LoadingLayout loading;
    RecyclerView rv;
    SwipeRefreshLayout srf;
    View listLayout;

    DoctorAdapter adapter;
    /**
     * Read from the launching intent's extras and passed on unchanged to DoctorDetailActivity.
     */
    int type = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_doctor_list;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The list, its refresh layout and its loading layout live in a separately inflated view.
        // That view is handed to the drop-down menu as its content, so these fields are found here
        // rather than bound.
        listLayout = LayoutInflater.from(getApplicationContext()).inflate(R.layout.fragment_popw_list, null);
        rv = listLayout.findViewById(R.id.rv);
        srf = listLayout.findViewById(R.id.srf);
        loading = listLayout.findViewById(R.id.loading);
        // The reload action on the error page starts over from the first page with the current
        // filters.
        loading.setLoadingPage(R.layout._loading_layout_loading)
                .setOnReloadListener(new LoadingLayout.OnReloadListener() {
                    @Override
                    public void onReload(View v) {
                        page = 1;
                        GetDoctorList();
                    }
                });
        // Initial tab labels for the department, region and sort tabs, in that order. This order
        // has to match the order in which setDropDownMenuLayout adds the popup views.
        headers = new ArrayList<>();
        headers.add("全部科室");
        headers.add("全国");
        headers.add("综合排序");
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a query. The box text itself is read
                // later inside GetDoctorList, so typing alone sends nothing.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    page = 1;
                    GetDoctorList();
                }
                // Returning false leaves the action unconsumed, so the default editor handling
                // still runs after the query starts.
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        // The first page shows the loading state until GetDoctorList's callback sets Success,
        // Empty or Error.
        loading.setStatus(LoadingLayout.Loading);
        rv.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new DoctorAdapter(getApplicationContext());
        adapter.setOnClickInterface(this);
        rv.setAdapter(adapter);
        srf.setColorSchemeResources(R.color.colorPrimary);
        srf.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                GetDoctorList();
            }
        });
        // Fired by the adapter when more rows are wanted. The flag is set before the call and
        // cleared in both the response and the failure callbacks.
        adapter.setOnLoadMoreListener(new OnLoadMore() {
            @Override
            public void onLoadMore(int start) {
                adapter.setLoadingMore(true);
                page++;
                GetDoctorList();
            }
        });
        // Must exist before setDropDownMenuLayout, because the department adapter is built around
        // this list. GetSysDeptList's response fills it afterwards and refreshes that adapter.
        deparList = new ArrayList<>();
        // The only call in this class, so the department list is appended to just once.
        GetSysDeptList();
        setDropDownMenuLayout();
        GetDoctorList();
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Bundle.getInt returns 0 when the key is absent, which would replace the default of 1.
        type = extras.getInt("type");
    }

    @Override
    public void onClick(String id) {
        // The doctor id and the screen type are the only values passed to the detail screen.
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putInt("type", type);
        readyGo(DoctorDetailActivity.class, bundle);
    }

    /**
     * Builds the three popup views and hands them to the drop-down menu with the tab labels and
     * the list content. Each row highlights itself when its id matches the current filter field,
     * and each click updates that field and relabels the tab.
     */
    private void setDropDownMenuLayout() {
        List<View> popupViews = new ArrayList<>();
        //部门选择
        View depView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.popw_sort, null);
        ListView listView = depView.findViewById(R.id.lv_1);
        // Starts out backed by an empty deparList. Its rows appear only once the department
        // request succeeds.
        deviceAdapter = new CommonAdapter<SysDepartmentListResp.ResultBean.ListBean>(getApplicationContext(), R.layout.item_center_text, deparList) {
            @Override
            public void convert(ViewHolder holder, final SysDepartmentListResp.ResultBean.ListBean s) {
                holder.setText(R.id.tv_text, s.getDep_name());
                // The default depId "0" highlights no row unless the server returns a department
                // with that id.
                if (depId.equals(s.getDep_id())) {
                    holder.setTextColorRes(R.id.tv_text, R.color.colorPrimary);
                } else {
                    holder.setTextColorRes(R.id.tv_text, R.color.gray_6);
                }

                holder.setOnClickListener(R.id.ll_rootview, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Picking a department closes the menu and queries at once, starting from
                        // page 1.
                        depId = s.getDep_id();
                        depName = s.getDep_name();
                        dropDownMenu.setTabText(s.getDep_name());
                        // Inside the anonymous adapter this refreshes the adapter itself, so the
                        // highlight moves to the row just picked.
                        notifyDataSetChanged();
                        if (dropDownMenu.isShowing()) dropDownMenu.closeMenu();
                        page = 1;
                        GetDoctorList();
                    }
                });

            }
        };
        listView.setAdapter(deviceAdapter);
        listView.setDividerHeight(0);
        popupViews.add(depView);

        //城市选择
        deviceList1 = new ArrayList<>();
        deviceList2 = new ArrayList<>();
        deviceList3 = new ArrayList<>();
        deviceList1.addAll(Tools.getAllProvince(getApplicationContext()));
        // The nationwide entry goes first and carries id "0", so it matches the default provinceId
        // and shows highlighted on the first open.
        deviceList1.add(0, new PCDModel("0", "全国", null));

        View cityView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.popw_city, null);
        ListView listView1 = cityView.findViewById(R.id.lv_1);
        ListView listView2 = cityView.findViewById(R.id.lv_2);
        ListView listView3 = cityView.findViewById(R.id.lv_3);
        deviceAdapter1 = new CommonAdapter<PCDModel>(getApplicationContext(), R.layout.item_text, deviceList1) {
            @Override
            public void convert(ViewHolder holder, final PCDModel s) {
                holder.setText(R.id.tv_text, s.getText());
                if (provinceId.equals(s.getValue())) {
                    holder.setTextColorRes(R.id.tv_text, R.color.colorPrimary);
                } else {
                    holder.setTextColorRes(R.id.tv_text, R.color.gray_6);
                }

                holder.setOnClickListener(R.id.ll_rootview, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        provinceId = s.getValue();
                        // Choosing the nationwide entry clears every lower level, empties the city
                        // and district columns and queries straight away.
                        if ("0".equals(provinceId)) {
                            deviceList2.clear();
                            deviceList3.clear();
                            proviceName = "";
                            cityId = "0";
                            cityName = "";
                            regId = "0";
                            regName = "";
                            deviceAdapter2.notifyDataSetChanged();
                            deviceAdapter3.notifyDataSetChanged();
                            dropDownMenu.setTabText("全国");
                            if (dropDownMenu.isShowing()) dropDownMenu.closeMenu();
                            page = 1;
                            GetDoctorList();
                        } else {
                            proviceName = s.getText();
                            deviceList2.clear();
                            deviceList2.addAll(Tools.getCityById(getApplicationContext(), s.getValue()));
                            // The leading "all" entry has id "0". Choosing it searches the whole
                            // province, for example pro_id set to the picked province with city_id
                            // and reg_id both "0".
                            deviceList2.add(0, new PCDModel.ChildrenBeanX("0", "全部", null));
                            cityId = "0";
                            cityName = "";
                            regId = "0";
                            regName = "";
                            deviceList3.clear();
                            deviceAdapter2.notifyDataSetChanged();
                            deviceAdapter3.notifyDataSetChanged();
                        }
                        notifyDataSetChanged();
                    }
                });
            }
        };
        deviceAdapter2 = new CommonAdapter<PCDModel.ChildrenBeanX>(getApplicationContext(), R.layout.item_text, deviceList2) {
            @Override
            public void convert(ViewHolder holder, final PCDModel.ChildrenBeanX s) {
                holder.setText(R.id.tv_text, s.getText());
                if (cityId.equals(s.getValue())) {
                    holder.setTextColorRes(R.id.tv_text, R.color.colorPrimary);
                } else {
                    holder.setTextColorRes(R.id.tv_text, R.color.gray_6);
                }

                holder.setOnClickListener(R.id.ll_rootview, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        cityId = s.getValue();
                        // The "all cities" entry queries at province level and labels the tab with
                        // the province name stored on the earlier click.
                        if ("0".equals(cityId)) {
                            cityName = "";
                            regId = "0";
                            regName = "";
                            deviceList3.clear();
                            deviceAdapter3.notifyDataSetChanged();
                            dropDownMenu.setTabText(proviceName);
                            if (dropDownMenu.isShowing()) dropDownMenu.closeMenu();
                            page = 1;
                            GetDoctorList();
                        } else {
                            cityName = s.getText();
                            deviceList3.clear();
                            deviceList3.addAll(Tools.getDistrictById(getApplicationContext(), s.getValue()));
                            // As with cities, a leading district entry with id "0" stands for the
                            // whole city.
                            deviceList3.add(0, new PCDModel.ChildrenBeanX.ChildrenBean("0", "全部"));
                            regId = "0";
                            regName = "";
                            deviceAdapter3.notifyDataSetChanged();
                        }
                        notifyDataSetChanged();
                    }
                });
            }
        };
        deviceAdapter3 = new CommonAdapter<PCDModel.ChildrenBeanX.ChildrenBean>(getApplicationContext(), R.layout.item_text, deviceList3) {
            @Override
            public void convert(ViewHolder holder, final PCDModel.ChildrenBeanX.ChildrenBean s) {
                holder.setText(R.id.tv_text, s.getText());
                // Each district click closes the menu and queries. With id "0" the tab shows the
                // city name, otherwise the district name.
                if (regId.equals(s.getValue())) {
                    holder.setTextColorRes(R.id.tv_text, R.color.colorPrimary);
                } else {
                    holder.setTextColorRes(R.id.tv_text, R.color.gray_6);
                }

                holder.setOnClickListener(R.id.ll_rootview, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        regId = s.getValue();
                        if ("0".equals(regId)) {
                            regName = "";
                            dropDownMenu.setTabText(cityName);
                        } else {
                            regName = s.getText();
                            dropDownMenu.setTabText(regName);
                        }
                        notifyDataSetChanged();
                        if (dropDownMenu.isShowing()) dropDownMenu.closeMenu();
                        page = 1;
                        GetDoctorList();
                    }
                });
            }
        };
        // Each of the three columns gets its own adapter: provinces on the left, then cities, then
        // districts.
        listView1.setAdapter(deviceAdapter1);
        listView1.setDividerHeight(0);
        listView2.setAdapter(deviceAdapter2);
        listView2.setDividerHeight(0);
        listView3.setAdapter(deviceAdapter3);
        listView3.setDividerHeight(0);
        popupViews.add(cityView);

        //排序选择
        View sortView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.popw_sort, null);
        ListView listView4 = sortView.findViewById(R.id.lv_1);
        // Fixed sort options. Their ids "0" to "3" are sent unchanged as ord_type, and "0" matches
        // the default.
        List<SortBean> list = new ArrayList<>();
        list.add(new SortBean("0", "综合排序"));
        list.add(new SortBean("1", "价格"));
        list.add(new SortBean("2", "销量"));
        list.add(new SortBean("3", "好评"));
        deviceAdapter4 = new CommonAdapter<SortBean>(getApplicationContext(), R.layout.item_center_text, list) {
            @Override
            public void convert(ViewHolder holder, final SortBean s) {
                holder.setText(R.id.tv_text, s.getOrd_name());
                if (ord_type.equals(s.getOrd_type())) {
                    holder.setTextColorRes(R.id.tv_text, R.color.colorPrimary);
                } else {
                    holder.setTextColorRes(R.id.tv_text, R.color.gray_6);
                }

                holder.setOnClickListener(R.id.ll_rootview, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dropDownMenu.setTabText(s.getOrd_name());
                        ord_type = s.getOrd_type();
                        notifyDataSetChanged();
                        if (dropDownMenu.isShowing()) dropDownMenu.closeMenu();
                        page = 1;
                        GetDoctorList();
                    }
                });
            }
        };
        listView4.setAdapter(deviceAdapter4);
        listView4.setDividerHeight(0);
        popupViews.add(sortView);
        // The popup list must keep the tab order of headers: department, region, sort.
        dropDownMenu.setDropDownMenu(headers, popupViews, listLayout);
    }

    /**
     * Fetches the departments for the first tab, authenticated only by the cached token.
     */
    public void GetSysDeptList() {
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("token", UserCache.getToken(getApplicationContext()));
        MyHttpUtils.post(this, "GetSysDeptList", mapParams,
                new MyHttpCallBack() {
                    @Override
                    public void onFailure() {
                        showToast(HttpMessage.TIME_OUT);
                    }

                    @Override
                    public void onResponse(String result) throws IOException {
                        Gson gson = new Gson();
                        SysDepartmentListResp sysDepartmentListResp =
                                gson.fromJson(result, SysDepartmentListResp.class);
                        // Status is compared as the string "200". Any other status shows the
                        // server's message and leaves the list empty.
                        if ("200".equals(sysDepartmentListResp.getStatus())) {
                            // Appends rather than replaces, so a second call would duplicate the
                            // entries.
                            deparList.addAll(sysDepartmentListResp.getResult().getList());
                            deviceAdapter.notifyDataSetChanged();
                        } else {

                            showToast(sysDepartmentListResp.getMessage());
                        }
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    /**
     * Sends the current filters and page and puts the result into the list. On page 1 the
     * adapter's rows are replaced, and on later pages the new rows are appended.
     */
    public void GetDoctorList() {
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("token", UserCache.getToken(getApplicationContext()));
        // The keyword is added only when non-empty, so clearing the box drops the search_key
        // parameter altogether instead of sending an empty value.
        if (!TextUtils.isEmpty(etSearch.getText().toString())) {
            mapParams.put("search_key", etSearch.getText().toString());
        }
        mapParams.put("pro_id", provinceId);
        mapParams.put("city_id", cityId);
        mapParams.put("reg_id", regId);
        mapParams.put("dep_id", depId);
        // is_nearby is always sent as "0" from this screen.
        mapParams.put("is_nearby", "0");
        mapParams.put("ord_type", ord_type);
        // The page is sent as a decimal string. For example, a second load-more after the first
        // page sends "3".
        mapParams.put("page_index", "" + page);

        MyHttpUtils.post(this, "GetDoctorList", mapParams,
                new MyHttpCallBack() {
                    @Override
                    public void onFailure() {
                        showToast(HttpMessage.TIME_OUT);
                        // A later page that fails keeps the rows shown; the next load-more asks
                        // for it again.
                        adapter.setLoadingMore(false);
                        // On page 1 there are no rows to keep, so the error page with its reload
                        // action is shown.
                        if (page > 1) {
                            page--;
                        } else {
                            loading.setStatus(LoadingLayout.Error);
                        }
                    }

                    @Override
                    public void onResponse(String result) throws IOException {
                        // Cleared before parsing, so a parse failure cannot leave the adapter
                        // stuck in the loading-more state.
                        adapter.setLoadingMore(false);
                        Gson gson = new Gson();
                        DoctorListResp doctorListResp =
                                gson.fromJson(result, DoctorListResp.class);
                        if ("200".equals(doctorListResp.getStatus())) {
                            // An empty first page switches the loading layout to its empty page
                            // instead of showing rows.
                            if (page == 1 && doctorListResp.getResult().getList().isEmpty()) {
                                loading.setStatus(LoadingLayout.Empty);
                            } else {
                                loading.setStatus(LoadingLayout.Success);
                                // A has_next of 0 turns off further load-more. Any other value,
                                // such as 1, keeps it on.
                                int next = doctorListResp.getResult().getHas_next();
                                if (next == 0) {
                                    adapter.setHasNextPage(false);
                                } else {
                                    adapter.setHasNextPage(true);
                                }
                                // Page 1 replaces the rows, so a new filter or search never mixes
                                // with earlier results.
                                if (page == 1) {
                                    adapter.setDatas(doctorListResp.getResult().getList());
                                } else {
                                    adapter.addDatas(doctorListResp.getResult().getList());
                                }
                            }

                        } else {
                            // A non-200 status is treated like a failure: the error page with its
                            // reload action, or for a later page the rows kept.
                            showToast(doctorListResp.getMessage());
                            if (page > 1) {
                                page--;
                            } else {
                                loading.setStatus(LoadingLayout.Error);
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Runs after success and failure alike, so the pull-to-refresh spinner
                        // always stops.
                        srf.setRefreshing(false);
                    }
                });
    }
}
