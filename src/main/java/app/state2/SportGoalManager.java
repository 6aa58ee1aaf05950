package app.state2;

import d.r.l_2;

public class SportGoalManager {

    public l_2<Integer> intValues = new l_2<>();
    public l_2<ConnectionEvent> pairValues  = new l_2<>() ;

    public l_2<Integer> getIntValues() {
        return intValues;
    }

    public l_2<ConnectionEvent> getPairValues() {
        return pairValues;
    }

    /**
     * A plain mutable pair of ints. The setters change the instance in place, so every holder of
     * the same object sees the change.
     */
    public static class  ConnectionEvent  {
        public int first ;
        public int second ;

        public ConnectionEvent(int first, int second) {
            this.first = first;
            this.second = second;
        }

        public int getFirst() {
            return first;
        }

        public int getSecond() {
            return second;
        }

        public void setFirst(int first) {
            this.first = first;
        }

        public void setSecond(int second) {
            this.second = second;
        }
    }
}
