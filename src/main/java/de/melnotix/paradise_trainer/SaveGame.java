/*
 * Wraps a savegame already parsed into nested hash maps and exposes money, piastres, exp, staff
 * and the time speed multiplier as public fields. The parsing constructor walks profile to state,
 * achievements and map, then to buildings and time, and throws ParsingException when any level or
 * value is missing or has the wrong type. Edits to the fields stay out of the tree until
 * updateMaps copies them back, so it must run before getGame's map is used.
 */
package de.melnotix.paradise_trainer;

import java.util.ArrayList;
import java.util.HashMap;

public class SaveGame implements Cloneable {
public Integer money;
public Integer piastres;
public Integer exp;
public Integer staff;

private HashMap<Object, Object> profileMap;
private HashMap<Object, Object> stateMap;
private HashMap<Object, Object> achievementsMap;
private HashMap<Object, Object> mapMap;
ArrayList<Object> buildings;
private HashMap<Object, Object> timeMap;
public Float time;
private HashMap<Object, Object> gameMap;


/**
 * Every map and time stay null here, so updateMaps needs an object built by the parsing
 * constructor.
 */
public SaveGame() {
	money = 0;
	piastres = 0;
	exp = 0;
	staff = 0;			
}

@SuppressWarnings("unchecked")
public SaveGame(Object map) throws ParsingException {

	if(map == null)
		throw new ParsingException();
	try {
	gameMap = (HashMap<Object, Object>) map;

	profileMap = (HashMap<Object, Object>)gameMap.get("profile");
	if(profileMap == null)
		throw new ParsingException();

	stateMap = (HashMap<Object, Object>)profileMap.get("state");
	achievementsMap = (HashMap<Object, Object>)profileMap.get("achievements");
	mapMap = (HashMap<Object, Object>)profileMap.get("map");
	if(stateMap == null || achievementsMap == null || mapMap == null)
		throw new ParsingException();

	buildings = (ArrayList<Object>)mapMap.get("buildings");
	timeMap = (HashMap<Object, Object>)stateMap.get("time");
	if(buildings == null || timeMap == null)
		throw new ParsingException();

	time = (Float)timeMap.get("timeSpeedMult");
	money = (Integer)stateMap.get("money1");
	piastres = (Integer)stateMap.get("money2");

	exp = (Integer)stateMap.get("exp");
	staff = (Integer)stateMap.get("staff");

	// A missing key ends parsing here; a value of another type fails earlier with
	// ClassCastException, which ends it as a ParsingException too.
	if(money == null || piastres == null || exp == null || staff == null || time == null) {
		throw new ParsingException();
	}
	} catch (ClassCastException e) {
		throw new ParsingException();
	}
}

public HashMap<Object, Object> getGame() {
	return gameMap;
}

public void updateMaps() {
// write the edited fields back into the underlying maps
	stateMap.put("money1",money);
	stateMap.put("money2",piastres);
	stateMap.put("exp",exp);
	// Exp and staff are each written twice: once to the state and once to their achievement
	// counters.
	achievementsMap.put("count_exp1",exp);
	stateMap.put("staff",staff);
	achievementsMap.put("count_total_staff",staff);
	timeMap.put("timeSpeedMult", time);

}

@Override
public SaveGame clone() {
	SaveGame copy = null;
	try {
		// Object.clone copies only field references, so the copy shares gameMap and the inner maps
		// with the original, and updateMaps on either one writes into the same tree.
		copy = (SaveGame)super.clone();
	} catch (CloneNotSupportedException e) {
		// cannot happen, the class implements Cloneable
	}
	return copy;
}

}
