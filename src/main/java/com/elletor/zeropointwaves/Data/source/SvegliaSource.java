/*
 * Room queries over the sveglia table. Four reads keep only rows with stato 1 and manuale 0, split
 * by whether data is set. getAllSveglie drops only stato -1, the manual lookup wants manuale 1,
 * and the id lookup applies no filter.
 */
package com.elletor.zeropointwaves.Data.source;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.elletor.zeropointwaves.Data.entity.Sveglia;

import java.util.List;

@Dao
public interface SvegliaSource {
    @Query("SELECT * FROM sveglia WHERE stato == 1 AND manuale == 0 AND data = :data")
    List<Sveglia> getSveglieByData(String data);

    @Query("SELECT * FROM sveglia WHERE stato == 1 AND manuale == 0 AND data IS NULL")
    List<Sveglia> getSveglieGiorniMultipli();

    /**
     * DISTINCT and GROUP BY both collapse duplicates, so each set date appears once.
     */
    @Query("SELECT DISTINCT data FROM sveglia WHERE stato == 1 AND manuale == 0 AND data IS NOT NULL GROUP BY data")
    List<String> getSvegliaDataList();

    @Query("SELECT * FROM sveglia WHERE stato != -1 AND manuale = 0")
    List<Sveglia> getAllSveglie();

    @Query("SELECT * FROM sveglia WHERE stato == 1 AND manuale = 0")
    List<Sveglia> getAllSveglieAttive();

    /**
     * With several matching rows, Room maps only the first; with none, it returns null.
     */
    @Query("SELECT * FROM sveglia WHERE manuale = 1 AND (ora_fine = '' OR ora_fine IS NULL)")
    Sveglia getSvegliaManuale();

    @Query("SELECT * FROM sveglia WHERE id_sveglia = :id_sveglia")
    Sveglia getSveglia(String id_sveglia);

    @Update
    void updateSveglia(Sveglia s);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void saveSveglia(Sveglia s);

}
