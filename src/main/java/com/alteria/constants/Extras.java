/*
 * String key names for the existing list items, a spec object, a recipe's name and id, list key
 * and name fields, and a tips link.
 */
package com.alteria.constants;

public class Extras {

	public static final String KEY_LIST_EXISTING_ITEMS = "LIST_EXISTING_ITEMS";

	public static final String KEY_SPEC_OBJ = "key_spec_obj";

	public static final String KEY_RECIPE_NAME = "key_recipe_name";
	public static final String KEY_RECIPE_ID = "key_recipe_id";

	public static final String KEY_LISTKEY = "KEY";
	public static final String KEY_LISTNAME = "NAME";

	public static final String KEY_LINK = "key_tips_link";
}
