/*
 * Class entry of a course with its id, name, price and application deadline as strings, exposed
 * through getters only. It is Serializable so it can travel inside a PurchaseInfoBean.
 */
package com.coder.kzxt.entity;

import java.io.Serializable;

/**
 * 课程的班级
 */
public class ClassList implements Serializable {
    private String id;
    private String class_name;
    private String price;
    private String apply_end_time;

    public String getId() {
        return id;
    }

    public String getClass_name() {
        return class_name;
    }

    public String getPrice() {
        return price;
    }

    public String getApply_end_time() {
        return apply_end_time;
    }
}
