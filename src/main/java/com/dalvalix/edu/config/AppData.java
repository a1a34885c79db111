/*
 * Holds the app's fixed list of policy catalogues. getPolicyCategories returns the same
 * unmodifiable list on every call, so a caller that tries to add or remove an entry gets
 * UnsupportedOperationException.
 */
package com.dalvalix.edu.config;

import com.dalvalix.edu.model.PolicyCategoryModel;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Fixed data of the app.
 */
public class AppData {

    /**
     * Catalogues of policy articles; id 0, first, is every article together with the hot list.
     */
    private static final List<PolicyCategoryModel> POLICY_CATEGORIES = Collections.unmodifiableList(Arrays.asList(
            new PolicyCategoryModel(0, "全部"),
            new PolicyCategoryModel(1, "国家政策"),
            new PolicyCategoryModel(2, "地方政策"),
            new PolicyCategoryModel(3, "行业动态")));

    public static List<PolicyCategoryModel> getPolicyCategories() {
        return POLICY_CATEGORIES;
    }
}
