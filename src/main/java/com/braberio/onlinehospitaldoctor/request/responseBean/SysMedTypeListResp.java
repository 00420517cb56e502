/*
 * Holds the parsed medicine-type reply. BaseCommonResp supplies the shared status and message, and
 * result.list carries one id and name pair per type. Field names mirror the reply's keys, so a
 * renamed field is no longer filled.
 */
package com.braberio.onlinehospitaldoctor.request.responseBean;

import java.util.List;

/**
 * Reply of GetSysMedTypeList: the medicine types.
 */
public class SysMedTypeListResp extends BaseCommonResp {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {

            /**
             * type_id is kept as a String as sent, not parsed to a number.
             */
            private String type_id;
            private String type_name;

            public String getType_id() {
                return type_id;
            }

            public void setType_id(String type_id) {
                this.type_id = type_id;
            }

            public String getType_name() {
                return type_name;
            }

            public void setType_name(String type_name) {
                this.type_name = type_name;
            }
        }
    }
}
