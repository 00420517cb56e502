package com.braberio.onlinehospitaldoctor.widget.selectAddressView;

import com.braberio.onlinehospitaldoctor.ui.bean.PCDModel;

/**
 * The region picked in BottomDialog: province, city and district (county).
 */
public interface OnAddressSelectedListener {
    void onAddressSelected(PCDModel province, PCDModel.ChildrenBeanX city, PCDModel.ChildrenBeanX.ChildrenBean county);
}
