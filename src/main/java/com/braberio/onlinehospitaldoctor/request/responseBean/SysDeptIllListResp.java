/*
 * Holds a two-level list: a ResultBean with department rows, each owning its own ill_list of
 * IllListBean entries with an id and a name. Each illness also has a boolean select that this
 * class only stores, so a choice can be kept on the same object that is shown. It starts false for
 * every new entry.
 */
package com.braberio.onlinehospitaldoctor.request.responseBean;

import java.util.List;

/**
 * Reply of GetSysDeptIllList: departments with their illnesses; select is set on the client.
 */
public class SysDeptIllListResp extends BaseCommonResp {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * Null until set. With no has_next, the whole tree arrives as one unpaged reply.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {

            private String dep_name;
            /**
             * Each department holds its own list reference. Nothing here stops one ill_id from
             * appearing under two departments, and select is kept per object rather than per id,
             * so two entries with the same id can differ.
             */
            private List<IllListBean> ill_list;

            public String getDep_name() {
                return dep_name;
            }

            public void setDep_name(String dep_name) {
                this.dep_name = dep_name;
            }

            public List<IllListBean> getIll_list() {
                return ill_list;
            }

            public void setIll_list(List<IllListBean> ill_list) {
                this.ill_list = ill_list;
            }

            public static class IllListBean {

                private String ill_id;
                private String ill_name;
                /**
                 * Changing it affects only this object, so collecting the chosen ids means walking
                 * every department's ill_list.
                 */
                private boolean select;

                public String getIll_id() {
                    return ill_id;
                }

                public void setIll_id(String ill_id) {
                    this.ill_id = ill_id;
                }

                public String getIll_name() {
                    return ill_name;
                }

                public void setIll_name(String ill_name) {
                    this.ill_name = ill_name;
                }

                public boolean isSelect() {
                    return select;
                }

                public void setSelect(boolean select) {
                    this.select = select;
                }
            }
        }
    }
}
