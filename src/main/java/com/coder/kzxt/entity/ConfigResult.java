/*
 * Models the nested reply data.discoveryPageConfig.tabbar.nameCn. Each getter returns its field as
 * is, so a missing level yields null and callers must check every step.
 */
package com.coder.kzxt.entity;

/**
 * 模块配置，发现页的标签名
 */
public class ConfigResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private DiscoveryPageConfigBean discoveryPageConfig;

        public DiscoveryPageConfigBean getDiscoveryPageConfig() {
            return discoveryPageConfig;
        }

        public static class DiscoveryPageConfigBean {
            private TabbarBean tabbar;

            public TabbarBean getTabbar() {
                return tabbar;
            }

            public static class TabbarBean {
                private String nameCn;

                public String getNameCn() {
                    return nameCn;
                }
            }
        }
    }
}
