/*
 * A plain record pointing at one phrase by phrase book, category and phrase id, with its own row
 * id, convertible to JSON.
 */
package com.zenvitor.android.phrases;

import com.zenvitor.android.database.tables.Provider;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.servers.messages.JsonConvertible;

import org.json.JSONObject;

public class PhraseRef implements Provider, PhraseDataSource, JsonConvertible
{
    /**
     * Row id, separate from phraseId; set only through setId and left out of the JSON.
     */
    private int id;
    private int phraseBookId;
    private int categoryId;
    private int phraseId;

    public PhraseRef()
    {
    }

    /**
     * Copies fbId, catId and getId of the phrase; the row id stays 0.
     */
    public PhraseRef(PhraseItem oPhrase)
    {
        phraseBookId = oPhrase.getFbId();
        categoryId = oPhrase.getCatId();
        phraseId = oPhrase.getId();
    }

    /**
     * The provided value is the phrase book id boxed as an Integer.
     */
    @Override
    public Object get()
    {
        return getPhraseBookIdObject();
    }

    public void setPhraseBookId(int phraseBookId)
    {
        this.phraseBookId = phraseBookId;
    }

    public int getPhraseBookId()
    {
        return phraseBookId;
    }

    public void setCategoryId(int categoryId)
    {
        this.categoryId = categoryId;
    }

    public int getCategoryId()
    {
        return categoryId;
    }

    public void setPhraseId(int phraseId)
    {
        this.phraseId = phraseId;
    }

    public int getPhraseId()
    {
        return phraseId;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public Integer getPhraseBookIdObject()
    {
        return getPhraseBookId();
    }

    @Override
    public int getId()
    {
        return id;
    }

    @Override
    public JSONObject toJObject()
    {
        // Writes the three reference ids only; any put failure is logged and the partly filled
        // object is returned.
        JSONObject oJson = new JSONObject();
        try
        {
            oJson.put("phraseBookId", getPhraseBookId());
            oJson.put("categoryId", getCategoryId());
            oJson.put("phraseId", getPhraseId());
        }
        catch (Exception ex)
        {
            AppLog.log(ex);
        }

        return oJson;
    }
}
