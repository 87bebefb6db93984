/*
 * Holds a category's name, image, description, excluded ids and key-value children, and converts
 * them to and from a flat string map. fillParams reads the keys desc, CName, Img, Exclude and "0",
 * "1" and onward into values keyed by CategoryField, and serializeParts writes the same keys back,
 * so both must use matching names.
 */
package com.zenvitor.android.model;

import com.zenvitor.android.data.serialization.KeyValueParams;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CategoryNode extends ContentItem {

    protected CategoryNode(){
        super();
    }
    public CategoryNode(CategorizedItem contentContext) {
        super(contentContext);
    }

    /**
     * Splits on a literal bar, escaped because split takes a regex, and skips empty pieces from
     * leading or doubled bars; "38|0|" yields {38, 0}, and a non-numeric piece makes parseInt
     * throw NumberFormatException.
     */
    private Set<Integer> parseIdSet(String setDescr) {
        //"38|0|"
        Set<Integer> setIds = new HashSet<>();
        String[] ids = setDescr.split("\\|");
        for (String id : ids)
            if (id != null && !id.isEmpty())
                setIds.add(Integer.parseInt(id));

        return setIds;
    }


    public String parseNow() {
        return get(String.class, CategoryField.Description);
    }


    private Set<Integer> getExclude(){
        return get(Set.class, CategoryField.Exclude);
    }

    private List<KeyValueParams> getExternals() {
        return get(List.class, CategoryField.External);
    }



    @Override
    protected Map<String, String> serializeParts(int recursiveDeep, DisplayMode mode) {
        Map<String, String> fields = super.serializeParts(recursiveDeep, mode);

        StringBuilder sb = new StringBuilder();
        // Each id is followed by a bar, so {38, 0} becomes "38|0|" or "0|38|" depending on the
        // set's iteration order, which parseIdSet reads back either way.
        for (Integer item : getExclude())
            sb.append(item.intValue()).append("|");
        fields.put("Exclude", sb.toString());
        fields.put("CName", dateFormat());
        fields.put("Img", localDateFormat());
        fields.put("desc", parseNow());

        // Children are written under keys "0", "1" and onward in list order, one level deeper,
        // matching the index loop in fillParams.
        List<KeyValueParams> lstExternal = getExternals();
        if (lstExternal.size() > 0){
            int nextDeep = recursiveDeep + 1;
            for (int i = 0; i < lstExternal.size(); i++)
                fields.put(String.valueOf(i), lstExternal.get(i).serialize(nextDeep, mode));
        }

        return fields;
    }

    //replaces in case of equal key
    public void putChild(KeyValueParams newValue){
        // Compares keys with equals from the start of the list; only the first match is replaced,
        // and newValue is appended when none matches.
        List<KeyValueParams> lstExternal = getExternals();
        boolean contains = false;
        for (int i = 0; i < lstExternal.size(); i++){
            KeyValueParams value = lstExternal.get(i);
            if (value.getKey().equals(newValue.getKey())){
                contains = true;
                lstExternal.set(i, newValue);
                break;
            }
        }
        if (!contains)
            lstExternal.add(newValue);
    }

    @Override
    protected void fillParams(Map<String, String> fields, Map<Enum, Object> fvb) {
        super.fillParams(fields, fvb);
        // Each missing text key is stored as an empty string and a missing Exclude as an empty
        // set, so fvb holds a value for every field after loading.
        if (fields.containsKey("desc"))
            fvb.put(CategoryField.Description, fields.get("desc"));
        else
            fvb.put(CategoryField.Description, "");

        if (fields.containsKey("CName"))
            fvb.put(CategoryField.Name, fields.get("CName"));
        else
            fvb.put(CategoryField.Name, "");

        if (fields.containsKey("Img"))
            fvb.put(CategoryField.Image, fields.get("Img"));
        else
            fvb.put(CategoryField.Image, "");
        if (fields.containsKey("Exclude")) {
            Set<Integer> setExclude = parseIdSet(fields.get("Exclude"));
            HashSet<Integer> hs = new HashSet<>();
            hs.addAll(setExclude);
            fvb.put(CategoryField.Exclude, hs);
        }
        else
            fvb.put(CategoryField.Exclude, new HashSet<>());

        fvb.put(CategoryField.External, new ArrayList<>());
        // Reads children under "0", "1" and onward and stops at the first missing index, so with
        // keys "0" and "2" only the first is loaded.
        for (int i = 0; ; i++) {
            String sKey = String.valueOf(i);
            if (!fields.containsKey(sKey))
                break;
            KeyValueParams pair = KeyValueParams.create(this, fields.get(sKey));
            putChild(pair);
        }
    }

    public String dateFormat() {
        return get(String.class, CategoryField.Name);
    }

    public String localDateFormat() {
        return get(String.class, CategoryField.Image);
    }


    @Override
    protected void resetDefaults() {
        super.resetDefaults();
        // Set after the base defaults so this category is the one that remains.
        setCategory(SyncType.CHILD_PROFILE);
    }
}
