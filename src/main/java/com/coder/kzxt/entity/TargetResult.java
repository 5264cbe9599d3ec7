/*
 * Models the purchase reply: data holds the item being bought, the related items that can be
 * bought with it, and the usable coupons. PurchaseInfoBean and CouponsBean are Serializable so
 * they can go into Intent extras, as the coupon list does with a chosen CouponsBean. Prices and
 * values stay strings and are parsed only where they are summed or shown.
 */
package com.coder.kzxt.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 订单商品（课程或服务）、相关商品及优惠券
 */
public class TargetResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private PurchaseInfoBean purchaseInfo;
        /**
         * Both lists start empty instead of null, so code that reads them gets no rows rather than
         * null when nothing fills them.
         */
        private List<PurchaseInfoBean> relateItems = new ArrayList<>();
        private List<CouponsBean> coupons = new ArrayList<>();

        public PurchaseInfoBean getPurchaseInfo() {
            return purchaseInfo;
        }

        public List<PurchaseInfoBean> getRelateItems() {
            return relateItems;
        }

        public List<CouponsBean> getCoupons() {
            return coupons;
        }

        public static class PurchaseInfoBean implements Serializable {
            private String targetId;
            /**
             * Compared with SubmitOrderActivity.TARGET_TYPE_COURSE to pick out courses when
             * summing course prices.
             */
            private String targetType;
            private String title;
            private String coverImage;
            /**
             * Decimal text such as "19.9". SubmitOrderAdapter parses it with Double.parseDouble,
             * and PublicUtils.setCoursePrice shows an empty or zero price as free.
             */
            private String price;
            private String source;
            private String lessonNum;
            private String isAlone;
            private String canBuyAlone;
            /**
             * Classes offered for the course; the list starts empty.
             */
            private ArrayList<ClassList> courseClassList = new ArrayList<>();

            public String getTargetId() {
                return targetId;
            }

            public String getTargetType() {
                return targetType;
            }

            public String getTitle() {
                return title;
            }

            public String getCoverImage() {
                return coverImage;
            }

            public String getPrice() {
                return price;
            }

            /**
             * The only setter in this class, so code can change the price after the reply is read.
             */
            public void setPrice(String price) {
                this.price = price;
            }

            public String getSource() {
                return source;
            }

            public String getLessonNum() {
                return lessonNum;
            }

            public String getIsAlone() {
                return isAlone;
            }

            public String getCanBuyAlone() {
                return canBuyAlone;
            }

            public ArrayList<ClassList> getCourseClassList() {
                return courseClassList;
            }
        }

        public static class CouponsBean implements Serializable {
            private String couponId;
            private String name;
            /**
             * Shown after ¥ in the coupon list rows.
             */
            private String value;
            private String couponAmount;
            private String forAllCourse;
            /**
             * Courses the coupon is tied to, each known only by its courseId; the list starts
             * empty.
             */
            private List<RelCourses> relCourses = new ArrayList<>();

            public String getCouponId() {
                return couponId;
            }

            public String getName() {
                return name;
            }

            public String getValue() {
                return value;
            }

            public String getCouponAmount() {
                return couponAmount;
            }

            public String getForAllCourse() {
                return forAllCourse;
            }

            public List<RelCourses> getRelCourses() {
                return relCourses;
            }

            public static class RelCourses implements Serializable {
                private String courseId;

                public String getCourseId() {
                    return courseId;
                }
            }
        }
    }
}
