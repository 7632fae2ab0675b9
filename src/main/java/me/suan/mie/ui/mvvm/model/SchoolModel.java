/*
 * A school entry with an id and name, plus a list type and the nested reply it arrives in. Reading
 * that reply goes content, then topic, whose areas field holds the SchoolList of schools next to
 * the topic's id, title, description and icon url.
 */
package me.suan.mie.ui.mvvm.model;

import java.util.ArrayList;

import me.suan.mie.io.http.BaseFormResult;

public class SchoolModel extends BaseMieModel {

    public String schoolId;
    public String name;

    public static class SchoolList extends ArrayList<SchoolModel> {

        public static class FormResult extends BaseFormResult {

            public Result content;

            public static class Result {

                public Topic topic;

                public static class Topic {

                    public String id;
                    public String title;
                    public String description;
                    public String iconUrl;
                    public SchoolList areas;
                }
            }
        }
    }
}
