/*
 * Carries a single circle name, which reads "" until set.
 */
package com.norvalia.BeansLib;

// Bean: One telecom circle.
public class CircleListGeSe {
    private String circleName = "";

    public String getCircleName() {
        return circleName;
    }

    public void setCircleName(String circleName) {
        this.circleName = circleName;
    }
}
