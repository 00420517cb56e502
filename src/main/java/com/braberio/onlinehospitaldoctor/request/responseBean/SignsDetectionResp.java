/*
 * Holds the reply to a signs-detection request as a mutable bean. The outer class carries one
 * result object. The nested ResultBean carries sixteen text fields, and each has a getter and
 * setter that read or replace it directly. Nothing is converted, checked or derived here. Every
 * value, numeric or not, stays as the String it arrived as, so parsing, comparing and unit
 * handling fall to the callers.
 */
package com.braberio.onlinehospitaldoctor.request.responseBean;

/**
 * @description:描述：用于检测的响应bean
 */
public class SignsDetectionResp extends BaseCommonResp {


    /**
     * errmsg : SUCCESS
     * errcode : 0
     * result : {"new_weight":"19.8","low_weight":"20.2","high_weight":"20.5","new_diastolic_pressure":"82","high_diastolic_pressure":"62","low_diastolic_pressure":"62","new_systolic_pressure":"111","high_systolic_pressure":"111","low_systolic_pressure":"111","new_blood_sugar":"99.0","high_blood_sugar":"99.0","low_blood_sugar":"99.0","temperature1":"111.0","temperature2":"111.0","temperature3":"111.0","temperature4":"111.0"}
     */

    private ResultBean result;

    /**
     * Returns the stored reference as it is. It is null until setResult is called or the field is
     * filled, so callers must check it before reading any measurement.
     */
    public ResultBean getResult() {
        return result;
    }

    /**
     * Replaces the whole group of readings at once. Nothing is merged with an earlier ResultBean,
     * so a partial object passed in discards every value the old one held.
     */
    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Groups weight, diastolic pressure, systolic pressure and blood sugar each as a new, high and
     * low triple, plus four numbered temperatures. The class enforces no order within a triple. In
     * the sample, new weight 19.8 lies below low 20.2. New diastolic 82 lies above high 62. A
     * caller that flags values out of range must compare the parsed numbers itself.
     */
    public static class ResultBean {
        /**
         * new_weight : 19.8
         * low_weight : 20.2
         * high_weight : 20.5
         * new_diastolic_pressure : 82
         * high_diastolic_pressure : 62
         * low_diastolic_pressure : 62
         * new_systolic_pressure : 111
         * high_systolic_pressure : 111
         * low_systolic_pressure : 111
         * new_blood_sugar : 99.0
         * high_blood_sugar : 99.0
         * low_blood_sugar : 99.0
         * temperature1 : 111.0
         * temperature2 : 111.0
         * temperature3 : 111.0
         * temperature4 : 111.0
         */

        private String new_weight;
        private String low_weight;
        private String high_weight;
        private String new_diastolic_pressure;
        private String high_diastolic_pressure;
        private String low_diastolic_pressure;
        private String new_systolic_pressure;
        private String high_systolic_pressure;
        private String low_systolic_pressure;
        /**
         * Blood sugar values in the sample carry a decimal point ("99.0") and the pressures do not
         * ("111"). A caller should use a decimal parse for every field rather than assume
         * integers.
         */
        private String new_blood_sugar;
        private String high_blood_sugar;
        private String low_blood_sugar;
        /**
         * The four temperatures have no high or low counterpart. They are separate numbered slots,
         * and nothing here links them to each other or to the triples above.
         */
        private String temperature1;
        private String temperature2;
        private String temperature3;
        private String temperature4;

        /**
         * Each getter returns the raw string, or null when the key was absent. An empty string and
         * null are distinct states, and Double.parseDouble throws on both, so callers must test
         * for them before converting.
         */
        public String getNew_weight() {
            return new_weight;
        }

        public void setNew_weight(String new_weight) {
            this.new_weight = new_weight;
        }

        public String getHigh_weight() {
            return high_weight;
        }

        public void setHigh_weight(String high_weight) {
            this.high_weight = high_weight;
        }

        public String getLow_weight() {
            return low_weight;
        }

        public void setLow_weight(String low_weight) {
            this.low_weight = low_weight;
        }

        public String getNew_diastolic_pressure() {
            return new_diastolic_pressure;
        }

        public void setNew_diastolic_pressure(String new_diastolic_pressure) {
            this.new_diastolic_pressure = new_diastolic_pressure;
        }

        public String getHigh_diastolic_pressure() {
            return high_diastolic_pressure;
        }

        public void setHigh_diastolic_pressure(String high_diastolic_pressure) {
            this.high_diastolic_pressure = high_diastolic_pressure;
        }

        public String getLow_diastolic_pressure() {
            return low_diastolic_pressure;
        }

        public void setLow_diastolic_pressure(String low_diastolic_pressure) {
            this.low_diastolic_pressure = low_diastolic_pressure;
        }

        public String getNew_systolic_pressure() {
            return new_systolic_pressure;
        }

        public void setNew_systolic_pressure(String new_systolic_pressure) {
            this.new_systolic_pressure = new_systolic_pressure;
        }

        public String getHigh_systolic_pressure() {
            return high_systolic_pressure;
        }

        public void setHigh_systolic_pressure(String high_systolic_pressure) {
            this.high_systolic_pressure = high_systolic_pressure;
        }

        public String getLow_systolic_pressure() {
            return low_systolic_pressure;
        }

        public void setLow_systolic_pressure(String low_systolic_pressure) {
            this.low_systolic_pressure = low_systolic_pressure;
        }

        public String getNew_blood_sugar() {
            return new_blood_sugar;
        }

        public void setNew_blood_sugar(String new_blood_sugar) {
            this.new_blood_sugar = new_blood_sugar;
        }

        public String getHigh_blood_sugar() {
            return high_blood_sugar;
        }

        public void setHigh_blood_sugar(String high_blood_sugar) {
            this.high_blood_sugar = high_blood_sugar;
        }

        public String getLow_blood_sugar() {
            return low_blood_sugar;
        }

        public void setLow_blood_sugar(String low_blood_sugar) {
            this.low_blood_sugar = low_blood_sugar;
        }

        public String getTemperature1() {
            return temperature1;
        }

        public void setTemperature1(String temperature1) {
            this.temperature1 = temperature1;
        }

        public String getTemperature2() {
            return temperature2;
        }

        public void setTemperature2(String temperature2) {
            this.temperature2 = temperature2;
        }

        public String getTemperature3() {
            return temperature3;
        }

        public void setTemperature3(String temperature3) {
            this.temperature3 = temperature3;
        }

        public String getTemperature4() {
            return temperature4;
        }

        public void setTemperature4(String temperature4) {
            this.temperature4 = temperature4;
        }
    }
}
