/*
 * Holds a list of departments in a ResultBean, each row a dep_id and dep_name pair. With no
 * has_next field, the reply is a single unpaged list.
 */
package com.braberio.onlinehospitaldoctor.request.responseBean;

import java.util.List;

/**
 * Reply of GetSysDeptList: the departments.
 */
public class SysDepartmentListResp extends BaseCommonResp {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * Null until set. An empty list and null are separate cases for callers to handle.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {

            /**
             * dep_id is the identifier and dep_name is the text to show; nothing here keeps them
             * in step.
             */
            private String dep_id;
            private String dep_name;

            public String getDep_id() {
                return dep_id;
            }

            public void setDep_id(String dep_id) {
                this.dep_id = dep_id;
            }

            public String getDep_name() {
                return dep_name;
            }

            public void setDep_name(String dep_name) {
                this.dep_name = dep_name;
            }
        }
    }
}
