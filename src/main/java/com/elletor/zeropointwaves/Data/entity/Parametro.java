/*
 * A key/value row of the `parametro` table, unique by `chiave`. Sveglia stores its current alarm's
 * id here under one constant key.
 */
package com.elletor.zeropointwaves.Data.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "parametro")
public class Parametro {

    @NonNull
    @PrimaryKey
    public String chiave;

    public String valore;

    public Parametro(@NonNull String chiave, String valore) {
        this.chiave = chiave;
        this.valore = valore;
    }

}
