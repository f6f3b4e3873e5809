// Stand-in for SectionedRecyclerViewAdapter's SectionParameters: the layouts of a section's parts
// (item, and optional header, footer, loading, failed and empty views), made with its builder.
package io.github.luizgrp.sectionedrecyclerviewadapter;

public class SectionParameters {
    final Integer itemResourceId;
    final Integer headerResourceId;
    final Integer footerResourceId;
    final Integer loadingResourceId;
    final Integer failedResourceId;
    final Integer emptyResourceId;

    private SectionParameters(Builder builder) {
        itemResourceId = builder.itemResourceId;
        headerResourceId = builder.headerResourceId;
        footerResourceId = builder.footerResourceId;
        loadingResourceId = builder.loadingResourceId;
        failedResourceId = builder.failedResourceId;
        emptyResourceId = builder.emptyResourceId;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private Integer itemResourceId;
        private Integer headerResourceId;
        private Integer footerResourceId;
        private Integer loadingResourceId;
        private Integer failedResourceId;
        private Integer emptyResourceId;

        private Builder() {
        }

        public Builder itemResourceId(int resId) {
            itemResourceId = resId;
            return this;
        }

        public Builder headerResourceId(int resId) {
            headerResourceId = resId;
            return this;
        }

        public Builder footerResourceId(int resId) {
            footerResourceId = resId;
            return this;
        }

        public Builder loadingResourceId(int resId) {
            loadingResourceId = resId;
            return this;
        }

        public Builder failedResourceId(int resId) {
            failedResourceId = resId;
            return this;
        }

        public Builder emptyResourceId(int resId) {
            emptyResourceId = resId;
            return this;
        }

        public SectionParameters build() {
            return new SectionParameters(this);
        }
    }
}
