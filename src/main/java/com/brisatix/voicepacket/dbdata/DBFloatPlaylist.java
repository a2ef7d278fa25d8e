package com.brisatix.voicepacket.dbdata;

import java.io.Serializable;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * A local playlist: list_audio holds its clip ids joined by commas, list_count their number.
 */
@Entity
public class DBFloatPlaylist implements Serializable {
    private static final long serialVersionUID = 1L;

    @Id(autoincrement = true)
    private Long id;
    private String list_id;
    private String list_name;
    private String list_pic;
    private String list_count;
    private String list_audio;
    private String list_desc;

    @Generated
    public DBFloatPlaylist(Long id, String list_id, String list_name, String list_pic, String list_count, String list_audio, String list_desc) {
        this.id = id;
        this.list_id = list_id;
        this.list_name = list_name;
        this.list_pic = list_pic;
        this.list_count = list_count;
        this.list_audio = list_audio;
        this.list_desc = list_desc;
    }

    @Generated
    public DBFloatPlaylist() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getList_id() {
        return this.list_id;
    }

    public void setList_id(String list_id) {
        this.list_id = list_id;
    }

    public String getList_name() {
        return this.list_name;
    }

    public void setList_name(String list_name) {
        this.list_name = list_name;
    }

    public String getList_pic() {
        return this.list_pic;
    }

    public void setList_pic(String list_pic) {
        this.list_pic = list_pic;
    }

    public String getList_count() {
        return this.list_count;
    }

    public void setList_count(String list_count) {
        this.list_count = list_count;
    }

    public String getList_audio() {
        return this.list_audio;
    }

    public void setList_audio(String list_audio) {
        this.list_audio = list_audio;
    }

    public String getList_desc() {
        return this.list_desc;
    }

    public void setList_desc(String list_desc) {
        this.list_desc = list_desc;
    }
}
