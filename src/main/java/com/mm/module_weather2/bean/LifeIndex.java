/*
 * Holds one list per life-index kind. Every entry, whatever its kind, is an Index with the same
 * two strings. The eight subclasses add no fields, so they differ only in type, which names the
 * list an entry belongs to. A reader can walk any list as Index values, take the entry for the
 * wanted day by position, and show its verdict and advice the same way for every kind. Each getter
 * hands back its stored list as it is.
 */
package com.mm.module_weather2.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The life indices of a weather answer: for each kind, one entry per day with a short verdict
 * (desc) and its advice (detail).
 */
public class LifeIndex implements Serializable {
    private List<DressingIndex> dressingIndex;
    private List<UltravioletIndex> ultravioletIndex;
    private List<AllergyIndex> allergyIndex;
    private List<CarWashingIndex> carWashingIndex;
    private List<ColdRiskIndex> coldRiskIndex;
    private List<MorningExerciseIndex> morningExerciseIndex;
    private List<TravelIndex> travelIndex;
    private List<AnglingIndex> anglingIndex;

    public List<DressingIndex> getDressingIndex() {
        return dressingIndex;
    }

    public List<UltravioletIndex> getUltravioletIndex() {
        return ultravioletIndex;
    }

    public List<AllergyIndex> getAllergyIndex() {
        return allergyIndex;
    }

    public List<CarWashingIndex> getCarWashingIndex() {
        return carWashingIndex;
    }

    public List<ColdRiskIndex> getColdRiskIndex() {
        return coldRiskIndex;
    }

    public List<MorningExerciseIndex> getMorningExerciseIndex() {
        return morningExerciseIndex;
    }

    public List<TravelIndex> getTravelIndex() {
        return travelIndex;
    }

    public List<AnglingIndex> getAnglingIndex() {
        return anglingIndex;
    }

    /**
     * Holds the two strings every kind shares; code that only shows a verdict and its advice can
     * take any entry as an Index.
     */
    public static class Index implements Serializable {
        private String desc;
        private String detail;

        public String getDesc() {
            return desc;
        }

        public String getDetail() {
            return detail;
        }
    }

    /**
     * This and the seven classes below are empty subclasses, kept as separate types only to tell
     * the lists apart.
     */
    public static class DressingIndex extends Index {
    }

    public static class UltravioletIndex extends Index {
    }

    public static class AllergyIndex extends Index {
    }

    public static class CarWashingIndex extends Index {
    }

    public static class ColdRiskIndex extends Index {
    }

    public static class MorningExerciseIndex extends Index {
    }

    public static class TravelIndex extends Index {
    }

    public static class AnglingIndex extends Index {
    }
}
