/*
 * Reply to creating an order, exposing the new order's id and sn under data.
 */
package com.coder.kzxt.entity;

/**
 * 创建订单的返回
 */
public class OrderResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String orderId;
        private String sn;

        public String getOrderId() {
            return orderId;
        }

        public String getSn() {
            return sn;
        }
    }
}
