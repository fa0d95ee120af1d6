// Stand-in for the AT Internet tracker SDK (analytics, not served): it records the hits it is given.
package com.atinternet.tracker;

public class Screen {

    final String name;
    final String chapter;
    Integer level2;

    Screen(String name, String chapter) {
        this.name = name;
        this.chapter = chapter;
    }

    public Screen setLevel2(Integer level2) {
        this.level2 = level2;
        return this;
    }
}
