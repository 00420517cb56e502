/*
 * Models a three-level region tree, each level with a code, a name and, above the bottom level, a
 * list of the next level down. The constructors take the whole subtree at once, so a province is
 * built after its cities and each city after its districts. The lists are stored as given, and
 * nothing here checks that codes are unique or that children lie inside their parent.
 */
package com.braberio.onlinehospitaldoctor.ui.bean;

import java.util.List;

/**
 * Region tree: province (PCDModel) -> city (ChildrenBeanX) -> district (ChildrenBean).
 * value is the region code, text its name.
 */
public class PCDModel {

    private String value;
    private String text;
    /**
     * Cities of this province, in the order passed to the constructor or setChildren.
     */
    private List<ChildrenBeanX> children;

    public PCDModel(String value, String text, List<ChildrenBeanX> children) {
        this.value = value;
        this.text = text;
        this.children = children;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<ChildrenBeanX> getChildren() {
        return children;
    }

    public void setChildren(List<ChildrenBeanX> children) {
        this.children = children;
    }

    /**
     * Middle level: a city, whose children are its districts.
     */
    public static class ChildrenBeanX {

        private String value;
        private String text;
        private List<ChildrenBean> children;

        public ChildrenBeanX(String value, String text, List<ChildrenBean> children) {
            this.value = value;
            this.text = text;
            this.children = children;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public List<ChildrenBean> getChildren() {
            return children;
        }

        public void setChildren(List<ChildrenBean> children) {
            this.children = children;
        }

        /**
         * Bottom level: a district has no children field, so the tree always ends here.
         */
        public static class ChildrenBean {

            private String value;
            private String text;

            public ChildrenBean(String value, String text) {
                this.value = value;
                this.text = text;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }
        }
    }
}
