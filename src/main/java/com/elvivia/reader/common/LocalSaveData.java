package com.elvivia.reader.common;

/**
 * One row per popup a user has already been shown (LocalSaveDataDao). MainActivity skips a popup
 * when a row with the same userId and saveId exists.
 */
public class LocalSaveData {
    public Long id;
    public long saveId; // popup id
    public String userId;

    public LocalSaveData(Long id, long saveId, String userId) {
        this.id = id;
        this.saveId = saveId;
        this.userId = userId;
    }

    public LocalSaveData() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getSaveId() {
        return this.saveId;
    }

    public void setSaveId(long saveId) {
        this.saveId = saveId;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
