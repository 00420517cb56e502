/*
 * Shows the saved drug search history and starts a drug search, either from text typed into the
 * search box or from a tapped history entry. onResume reloads the history stored under the
 * "drugList" preference key; new terms are added without duplicates and the whole list is written
 * back as Gson JSON. Each search opens DrugSearchActivity with request code 1000 and the current
 * type. When that screen returns result 1001, the same result is passed up and this screen closes
 * too.
 */
package com.braberio.onlinehospitaldoctor.ui.activity.home.drug;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.braberio.onlinehospitaldoctor.R;
import com.braberio.onlinehospitaldoctor.cache.MySharedPreference;
import com.braberio.onlinehospitaldoctor.ui.adapter.HistoryAdapter;
import com.braberio.onlinehospitaldoctor.ui.base.BaseActivity;
import com.braberio.onlinehospitaldoctor.util.Tools;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class DrugHistoryActivity extends BaseActivity implements HistoryAdapter.onClick {
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.lay_history)
    LinearLayout layHistory;
    @BindView(R.id.lay_remove)
    LinearLayout layRemove;
    @BindView(R.id.rv)
    RecyclerView rv;
    HistoryAdapter adapter;

    /**
     * In-memory copy of the history; it is replaced in onResume and when the history is cleared,
     * and it is saved back after every change.
     */
    List<String> searchList;

    /**
     * Search type passed on to DrugSearchActivity; it starts at 1, but getBundleExtras overwrites
     * it, and Bundle.getInt gives 0 when "type" is missing.
     */
    int type=1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_drug_history;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        rv.setLayoutManager(new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.VERTICAL,false));
        adapter = new HistoryAdapter(this);
        adapter.setInterfaceOnclick(this);
        rv.setAdapter(adapter);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action records the term and starts a search; other
                // editor actions are ignored.
                if(actionId == EditorInfo.IME_ACTION_SEARCH)//判断是否是搜索键
                {

                    //已存在的搜索词不重复保存
                    boolean isAdd=true;
                    // Plain equality check over every saved term, so "aspirin" is added once
                    // however often it is searched, but "Aspirin" counts as a different term.
                    for(int i=0;i<searchList.size();i++){
                        if(searchList.get(i).equals(etSearch.getText().toString())){
                            isAdd=false;
                        }
                    }
                    if(isAdd){
                        searchList.add(etSearch.getText().toString());
                    }
                    //存入缓存中
                    MySharedPreference.save("drugList", new Gson().toJson(searchList),getApplicationContext());

                    // The typed text goes to the search screen whether or not it was new to the
                    // history.
                    Bundle bundle=new Bundle();
                    bundle.putString("searchStr",etSearch.getText().toString());
                    bundle.putInt("type",type);
                    readyGoForResult(DrugSearchActivity.class,1000,bundle);
                }
                // Returning false leaves the editor action unconsumed, so the default handling of
                // the key still runs.
                return false;
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        type=extras.getInt("type");
    }


    @OnClick({R.id.tv_cancel, R.id.lay_remove})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.lay_remove:
                layRemove.setVisibility(View.GONE);
                // Clearing saves an empty JSON list under "drugList", so the history stays empty
                // after a restart, and the adapter is given the empty list.
                searchList=new ArrayList<>();
                MySharedPreference.save("drugList", new Gson().toJson(searchList),getApplicationContext());
                adapter.setDatas(searchList);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The history is reloaded on every resume, so terms saved by the search box show up when
        // coming back from the search screen.
        searchList=new ArrayList<>();
        searchList= Tools.getSeacherList(this,"drugList");
        if(searchList.size()==0||searchList==null){
            layRemove.setVisibility(View.GONE);
        }else {
            layRemove.setVisibility(View.VISIBLE);
        }
        adapter.setDatas(searchList);
    }

    @Override
    public void click(String name) {
        // A tapped history entry starts the same search as the search key, but it does not change
        // the saved list.
        Bundle bundle=new Bundle();
        bundle.putString("searchStr",name);
        bundle.putInt("type",type);
        readyGoForResult(DrugSearchActivity.class,1000,bundle);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 1001 from the search screen is forwarded to this screen's caller, so both screens
        // close together.
        if(requestCode==1000&&resultCode==1001){
            Intent intent=new Intent();
            setResult(1001,intent);
            finish();
        }
    }
}
