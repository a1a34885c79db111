/*
 * Data holder for a named department group and its list of sub-departments, with accessors from
 * Lombok's @Data. Fastjson maps the list to and from a JSON key named sub.
 */
package com.dalvalix.edu.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class DepartmentModel implements Serializable {
    private String name;
    /**
     * With this name, fastjson reads and writes the list under "sub" rather than "subList".
     */
    @JSONField(name = "sub")
    private List<Department> subList;

    public DepartmentModel(String name, List<Department> subList) {
        this.name = name;
        this.subList = subList;
    }

    public DepartmentModel() {

    }

    /**
     * Nested entry of the list; its own sub field is a plain string, not a further list.
     */
    @Data
    public static class Department implements Serializable {
        private String name;
        private String sub;

        public Department(String name, String sub) {
            this.name = name;
            this.sub = sub;
        }

        public Department() {

        }
    }
}
