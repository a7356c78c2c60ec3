/*
 * Turns trip JSON from the server into the app's entities. JsonUtils pulls nested fields out as
 * JSON text, and Gson maps them. parseGroupEntity and parseTripDays build a group and its days,
 * and parseScenicSpots tags sights as MORNING, NOON or NIGHT. assignScenicSpots replaces list
 * entries with fuller entities from a lookup map and sorts them into the day's time-of-day lists.
 * Because each level is read by parsing text again, a missing field mostly comes back as "" and
 * its branch is skipped instead of throwing.
 */
package com.talvovia.tourists.utils.json;

import android.content.Context;
import android.text.TextUtils;

import com.talvovia.tourists.entity.ChoosedFreeSinghtEntity;
import com.talvovia.tourists.entity.FreeSinghtScenicSpotEntity;
import com.talvovia.tourists.entity.GroupEntity;
import com.talvovia.tourists.entity.RouteEntity;
import com.talvovia.tourists.entity.ScenicSpotEntity;
import com.talvovia.tourists.entity.TravelDiaryEntity;
import com.talvovia.tourists.entity.TripDaysEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TripJsonParser {

	/**
	 * Expects an outer object with a "tourInfo" object, and returns null when that field is
	 * missing or does not map to a GroupEntity. startFlight and backFlight hold JSON array text
	 * that is expanded into lists separately.
	 */
	public static GroupEntity parseGroupEntity(String jsonString) {
		GroupEntity entity = null;
		if (!TextUtils.isEmpty(jsonString)) {
			String tripStringJson = JsonUtils.getStringField(jsonString,
					"tourInfo");
			if (!TextUtils.isEmpty(tripStringJson)) {
				entity = JsonUtils
						.fromJson2(tripStringJson, GroupEntity.class);
				if (entity != null) {
					if (!TextUtils.isEmpty(entity.getStartFlight())) {
						List<ScenicSpotEntity> flightList = JsonUtils
								.parseListWithGson(entity.getStartFlight(),
										ScenicSpotEntity.class);
						entity.setStartFlightList(flightList);
					}
					if (!TextUtils.isEmpty(entity.getBackFlight())) {
						List<ScenicSpotEntity> flightList = JsonUtils
								.parseListWithGson(entity.getBackFlight(),
										ScenicSpotEntity.class);
						entity.setBackFlightList(flightList);
					}

					// routeInfo is read again from the raw tourInfo text, not from the mapped
					// entity.
					String routeJson = JsonUtils.getStringField(tripStringJson,
							"routeInfo");
					if (!TextUtils.isEmpty(routeJson)) {
						try {
							// A missing or non-numeric "days" makes parseInt throw; the exception
							// is caught, setDays is skipped and the route is still mapped.
							int days = Integer.parseInt(JsonUtils
									.getStringField(routeJson, "days"));
							entity.setDays(days);
						} catch (Exception ex) {
							ex.printStackTrace();
						}

						RouteEntity routeEntity = JsonUtils.fromJson2(
								routeJson, RouteEntity.class);
						if (routeEntity != null) {
							entity.setRoute(routeEntity);
						}
					}
				}
			}
		}
		return entity;
	}

	/**
	 * Returns null, not an empty map, when the text is empty or the key is missing. Values are
	 * stored in their string form, so nested objects become JSON text.
	 */
	public static HashMap<String, String> parseJsonMap(String jsonString,
			String key) {
		HashMap<String, String> map = null;
		if (!TextUtils.isEmpty(jsonString)) {
			String jsonStr = JsonUtils.getStringField(jsonString, key);
			if (!TextUtils.isEmpty(jsonStr)) {
				map = parseStringMap(jsonStr);
			}
		}
		return map;
	}

	public static List<TripDaysEntity> parseTripDays(String jsonStr,
			Context context) {
		List<TripDaysEntity> dayList = new ArrayList<TripDaysEntity>();
		// Text that is not a JSON array yields an empty list.
		JSONArray array = JsonUtils.toJsonArray(jsonStr);
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				try {
					// Each element is handled in its own try, so an element that throws drops only
					// that day. Day numbers come from the index as i + 1, not from the JSON, so
					// the other days keep their numbers.
					TripDaysEntity day = new TripDaysEntity();
					String hotels = JsonUtils.getStringField(
							array.get(i).toString(), "hotels");
					if (!TextUtils.isEmpty(hotels)) {
						List<ScenicSpotEntity> scenicSpot = JsonUtils
								.parseListWithGson(hotels,
										ScenicSpotEntity.class);
						day.setHotels(scenicSpot);
					}

					// citys
					String citys = JsonUtils.getStringField(
							array.get(i).toString(), "citys");
					if (!TextUtils.isEmpty(citys)) {
						List<ScenicSpotEntity> citysList = JsonUtils
								.parseListWithGson(citys, ScenicSpotEntity.class);
						day.setCityList(citysList);
					}

					// singhts
					String singhts = JsonUtils.getStringField(
							array.get(i).toString(), "singhts");
					if (!TextUtils.isEmpty(singhts)) {
						List<ScenicSpotEntity> scenicList = parseScenicSpots(singhts);
						day.setScenicList(scenicList);
					}

					// freeSinghts
					String freeSinghts = JsonUtils.getStringField(
							array.get(i).toString(), "freeSinghts");
					// freeSinghts has no emptiness check. When it is missing, getStringField gives
					// "" and parseListWithGson returns an empty list, so the day still gets a
					// non-null list.
					List<FreeSinghtScenicSpotEntity> freeSinghtsScenicList = JsonUtils
							.parseListWithGson(freeSinghts,
									FreeSinghtScenicSpotEntity.class);
					day.setFreeSinghtsScenicList(freeSinghtsScenicList);

					String foods = JsonUtils.getStringField(
							array.get(i).toString(), "foods");
					if (!TextUtils.isEmpty(foods)) {
						// foods is mapped as a single object, not a list, so a JSON array here
						// yields null from fromJson2.
						ScenicSpotEntity foodsScenicList = JsonUtils
								.fromJson2(foods, ScenicSpotEntity.class);
						day.setFoods(foodsScenicList);
					}

					String traffic = JsonUtils.getStringField(array.get(i)
							.toString(), "cityAndtraffic");
					if (!TextUtils.isEmpty(traffic)) {
						List<ScenicSpotEntity> trafficScenicList = JsonUtils
								.parseListWithGson(traffic, ScenicSpotEntity.class);
						day.setTraffics(trafficScenicList);
					}

					day.setMemo(JsonUtils.getStringField(array.get(i)
							.toString(), "memo"));
					day.setDay(i + 1);
					dayList.add(day);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return dayList;
	}

	/**
	 * Walks list by index. When an entry's id is a key in scenics, the JSON stored under that key
	 * is mapped to a new entity. The new entity takes the old entry's scenic type and memo,
	 * receives entityType and replaces the old entry. Every entry is then added to the day's
	 * morning, noon or night list by type, and untyped entries go nowhere. The caller's list is
	 * changed in place, and scenics must be non-null when any entry has an id.
	 */
	public static void assignScenicSpots(Context context,
			List<ScenicSpotEntity> list, HashMap<String, String> scenics,
			TripDaysEntity day, int entityType) {
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				if (!TextUtils.isEmpty(list.get(i).getId())) {
					if (scenics.containsKey(list.get(i).getId())) {
						ScenicSpotEntity entity = JsonUtils.fromJson2(scenics
								.get(list.get(i).getId()),
								ScenicSpotEntity.class);
						if (entity != null) {
							entity.setScenicType(list.get(i).getScenicType());
							entity.setMemo(list.get(i).getMemo());
							entity.setEntityType(entityType);
							// Removing and then inserting at the same index keeps the list size
							// and the loop index in step, so the next iteration reads the next
							// entry.
							list.remove(i);
							list.add(i, entity);
						}
					}
				}
				// list.get(i) is read after the swap, so the replacement entity is the one that
				// gets sorted.
				if (list.get(i).getScenicType() != null) {
					switch (list.get(i).getScenicType()) {
					case MORNING:
						day.getMroningScenicList().add(list.get(i));
						break;
					case NOON:
						day.getNoonScenicList().add(list.get(i));
						break;
					case NIGHT:
						day.getNightScenicList().add(list.get(i));
						break;
					default:
						break;
					}
				}
			}
			// finishScenicList has an empty body, so this call has no effect.
			finishScenicList(list, context);
		}
	}

	/**
	 * Expects detail to be a JSON array of blocks, each with a "body" array of objects that carry
	 * "url". Each url is appended in order to the diary's image list, and a body element without
	 * url adds "". Calling this twice on the same diary appends the urls again.
	 */
	public static void collectDiaryImages(TravelDiaryEntity diary) {
		if (diary != null) {
			String IMAGE_KEY = "url";
			String content = diary.getDetail();
			if (!TextUtils.isEmpty(content)) {
				JSONArray array = JsonUtils.toJsonArray(content);
				if (array != null) {
					for (int i = 0; i < array.length(); i++) {
						try {
							String bodyParent = JsonUtils.getStringField(array
									.get(i).toString(), "body");
							JSONArray jsonArray = JsonUtils
									.toJsonArray(bodyParent);
							if (jsonArray != null) {
								for (int j = 0; j < jsonArray.length(); j++) {
									try {
										String imageUrl = JsonUtils
												.getStringField(jsonArray
														.get(j).toString(),
														IMAGE_KEY);
										diary.getImagesList().add(imageUrl);
									} catch (Exception ex) {
										ex.printStackTrace();
									}
								}
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				}
			}
		}
	}

	public static void finishScenicList(List<ScenicSpotEntity> list,
			Context context) {
		// No further processing is done here.
	}

	/**
	 * Reads data.freeRouteMap, an object keyed by day number, and makes one
	 * ChoosedFreeSinghtEntity per key with that day and the mapped free-sight entity. Any
	 * exception, such as a non-numeric key, silently stops the loop and keeps the entries built so
	 * far.
	 */
	public static List<ChoosedFreeSinghtEntity> parseFreeSinghtList(String json) {
		String freeRouteMap = JsonUtils.getDataField(json);
		List<ChoosedFreeSinghtEntity> freeSingLists = new ArrayList<ChoosedFreeSinghtEntity>();
		try {
			String freeRouteMaps = JsonUtils.getStringField(freeRouteMap,
					"freeRouteMap");
			JSONObject object = new JSONObject(freeRouteMaps);
			Iterator<String> iterator = object.keys();
			while (iterator.hasNext()) {
				String key = iterator.next();
				String value = object.get(key).toString();
				ChoosedFreeSinghtEntity entity = new ChoosedFreeSinghtEntity();
				FreeSinghtScenicSpotEntity freeEntity = JsonUtils.fromJson2(
						value, FreeSinghtScenicSpotEntity.class);
				entity.setDay(Integer.parseInt(key));
				entity.setFreeSinght(freeEntity);
				freeSingLists.add(entity);
			}
		} catch (Exception e) {
		}

		// Flags every sight of every entry as a free sight. This relies on each entry having a
		// non-null free-sight entity with a non-null sights list.
		for (ChoosedFreeSinghtEntity tDatas : freeSingLists) {
			FreeSinghtScenicSpotEntity entity = tDatas.getFreeSinght();
			List<ScenicSpotEntity> scenics = entity.getSinghts();
			for (ScenicSpotEntity tData : scenics) {
				tData.setFreeSinghtScenic(true);
			}
		}

		return freeSingLists;
	}

	/**
	 * Joins the singhtMorning, singhtNoon and singhtNight arrays in that order and tags each sight
	 * with its time of day. For example, two morning sights and one night sight give three entries
	 * typed MORNING, MORNING, NIGHT. Missing parts are skipped, and empty input gives an empty
	 * list.
	 */
	public static List<ScenicSpotEntity> parseScenicSpots(String scenicJson) {
		List<ScenicSpotEntity> dayList = new ArrayList<ScenicSpotEntity>();
		if (!TextUtils.isEmpty(scenicJson)) {

			String singhtMorning = JsonUtils.getStringField(scenicJson,
					"singhtMorning");
			if (!TextUtils.isEmpty(singhtMorning)) {
				List<ScenicSpotEntity> mScenic = JsonUtils.parseListWithGson(
						singhtMorning, ScenicSpotEntity.class);
				for (ScenicSpotEntity entity : mScenic) {
					entity.setScenicType(ScenicSpotEntity.Type.MORNING);
				}
				dayList.addAll(mScenic);
			}

			String singhtNoon = JsonUtils.getStringField(scenicJson,
					"singhtNoon");
			if (!TextUtils.isEmpty(singhtNoon)
					&& !TextUtils.isEmpty(singhtNoon)) {
				List<ScenicSpotEntity> nScenic = JsonUtils.parseListWithGson(
						singhtNoon, ScenicSpotEntity.class);
				for (ScenicSpotEntity entity : nScenic) {
					entity.setScenicType(ScenicSpotEntity.Type.NOON);
				}
				dayList.addAll(nScenic);
			}

			String singhtNight = JsonUtils.getStringField(scenicJson,
					"singhtNight");
			if (!TextUtils.isEmpty(singhtNight)
					&& !TextUtils.isEmpty(singhtNight)) {
				List<ScenicSpotEntity> nScenic = JsonUtils.parseListWithGson(
						singhtNight, ScenicSpotEntity.class);
				for (ScenicSpotEntity entity : nScenic) {
					entity.setScenicType(ScenicSpotEntity.Type.NIGHT);
				}
				dayList.addAll(nScenic);
			}
		}
		return dayList;
	}

	/**
	 * Copies each top-level key with the string form of its value, so numbers become text and
	 * nested objects become JSON text. Malformed input gives an empty map.
	 */
	public static HashMap<String, Object> parseJsonToMap(String jsonString) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		try {
			JSONObject json = new JSONObject(jsonString);
			Iterator<String> iterator = json.keys();
			while (iterator.hasNext()) {
				String key = String.valueOf(iterator.next());
				map.put(key, json.get(key).toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * Does the same conversion as parseJsonToMap with values typed as String; parseJsonMap uses
	 * it.
	 */
	private static HashMap<String, String> parseStringMap(String jsonString) {
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			JSONObject json = new JSONObject(jsonString);
			Iterator<String> iterator = json.keys();
			while (iterator.hasNext()) {
				String key = String.valueOf(iterator.next());
				map.put(key, json.get(key).toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}
}
