// Stand-in for SectionedRecyclerViewAdapter's StatelessSection: a Section that always shows its
// content items (no loading, failed or empty rows).
package io.github.luizgrp.sectionedrecyclerviewadapter;

public abstract class StatelessSection extends Section {

    public StatelessSection(SectionParameters params) {
        super(params);
    }
}
