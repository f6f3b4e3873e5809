package cn.zenrerix.lixin.download;

/**
 * Told how many rows are chosen for deletion whenever the choice changes.
 */
public interface DeleteChooseChangeListener {

    void onChooseChanged(ChooseStatus chooseStatus, int num);

    enum ChooseStatus {
        AllChoose, SomeChoose, NoneChoose
    }
}
