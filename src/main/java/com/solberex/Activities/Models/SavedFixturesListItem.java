/*
 * Keeps a fixture's id and name together with an int id. The two-argument constructor sets both
 * strings, and id stays 0 until setId is called.
 */
package com.solberex.Activities.Models;

public class SavedFixturesListItem {
    private int id;

    public String getFixtureName() {
        return fixture_name;
    }

    public void setFixtureName(String fixture_name) {
        this.fixture_name = fixture_name;
    }

    private String fixture_name;

    /**
     * The constructor takes fixture_id first and fixture_name second, both Strings, so swapping
     * the arguments still compiles.
     */
    public SavedFixturesListItem(String fixture_id, String fixture_name) {
        this.fixture_id = fixture_id;

        this.fixture_name = fixture_name;
    }

    public SavedFixturesListItem(){

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setFixtureId(String fixtureId){
        this.fixture_id = fixtureId;
    }

    public String getFixtureId(){
        return fixture_id;
    }

    private String fixture_id;

}
