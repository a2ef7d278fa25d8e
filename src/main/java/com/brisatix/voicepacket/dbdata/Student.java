package com.brisatix.voicepacket.dbdata;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * The sample entity of the greenDAO schema.
 */
@Entity
public class Student {
    @Id(autoincrement = true)
    private Long id;
    private String name;

    @Generated
    public Student(Long id, String name) {
        this.id = id;
        this.name = name;
    }

    @Generated
    public Student() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
