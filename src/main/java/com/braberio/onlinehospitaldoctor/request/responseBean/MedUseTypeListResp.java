/*
 * Models a two-level list of use types as plain nested beans. ResultBean holds a list of ListBean
 * entries, each with an id, a name, a logo and a sub list of SubBean children that carry only an
 * id and a name. Unlike the page replies in this package, this reply has no has_next field.
 */
package com.braberio.onlinehospitaldoctor.request.responseBean;

import java.util.List;

/**
 * Reply of GetMedUseTypeList: medicine use types, each with its sub types.
 */
public class MedUseTypeListResp extends BaseCommonResp {

    /**
     * Null until setResult is called.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * No initializer, so getList returns null when the reply set no list.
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
             * Ids are Strings at both levels, so compare them with equals, not ==.
             */
            private String use_type_id;
            private String type_name;
            private String logo;
            /**
             * Null when never set. SubBean has no sub of its own, so the tree is at most two
             * levels deep and a loop over sub needs no recursion.
             */
            private List<SubBean> sub;

            public String getUse_type_id() {
                return use_type_id;
            }

            public void setUse_type_id(String use_type_id) {
                this.use_type_id = use_type_id;
            }

            public String getType_name() {
                return type_name;
            }

            public void setType_name(String type_name) {
                this.type_name = type_name;
            }

            public String getLogo() {
                return logo;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public List<SubBean> getSub() {
                return sub;
            }

            public void setSub(List<SubBean> sub) {
                this.sub = sub;
            }

            public static class SubBean {

                /**
                 * Only an id and a name; a child has no logo, unlike its parent.
                 */
                private String use_type_id;
                private String type_name;

                public String getUse_type_id() {
                    return use_type_id;
                }

                public void setUse_type_id(String use_type_id) {
                    this.use_type_id = use_type_id;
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
}
