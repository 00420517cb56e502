/*
 * Maps a flat list of name items that three lookup replies share, with no paging flag. Callers
 * read getResult().getList() and take the name field that matches the request they made.
 */
package com.braberio.onlinehospitaldoctor.request.responseBean;

import java.util.List;

/**
 * Reply of GetDosageUnitList, GetUsageList and GetFrequencyList; each item fills its own name.
 */
public class DosageUnitListResp extends BaseCommonResp {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * Returned as stored, not copied; null when the key is absent.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One shape serves all three lists. For a GetUsageList reply, each item has usage_name set
         * while unit_name and fre_name stay null, so reading the wrong getter yields null rather
         * than an error.
         */
        public static class ListBean {

            private String unit_name;
            private String usage_name;
            private String fre_name;

            public String getUnit_name() {
                return unit_name;
            }

            public void setUnit_name(String unit_name) {
                this.unit_name = unit_name;
            }

            public String getUsage_name() {
                return usage_name;
            }

            public void setUsage_name(String usage_name) {
                this.usage_name = usage_name;
            }

            public String getFre_name() {
                return fre_name;
            }

            public void setFre_name(String fre_name) {
                this.fre_name = fre_name;
            }
        }
    }
}
