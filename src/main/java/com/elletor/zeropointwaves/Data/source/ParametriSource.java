/*
 * Room data-access contract for the parametro key/value table, addressed by chiave: read a row or
 * only its valore, upsert, update or delete by key.
 */
package com.elletor.zeropointwaves.Data.source;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.elletor.zeropointwaves.Data.entity.Parametro;

@Dao
public interface ParametriSource {
    @Query("UPDATE parametro SET valore = :value WHERE chiave = :key")
    void updateParamByChiave(String key, String value);

    @Query("DELETE FROM parametro WHERE chiave = :key")
    void deleteParametro(String key);

    @Update
    void updateParametro(Parametro p);

    /**
     * When the new row clashes with an existing one, it replaces that row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void saveParametro(Parametro p);

    @Query("SELECT valore FROM parametro WHERE chiave = :key")
    String getParameterValue(String key);

    @Query("SELECT * FROM parametro WHERE chiave = :key")
    Parametro getParameter(String key);
}
