/*
 * Supplies a fixed sample object graph for the example: two arrays of 100 entries, filled by
 * cycling over a few hand-written films and tournament results. Each slot gets its own copy made
 * by clone, so serialization writes every entry in full rather than relying on shared objects.
 */
package edu.stanford.slac.util.textdisp.example;

class ExampleData {
    /**
     * Length of both arrays; the copy loops run until this count, so raising it only adds more
     * repeats of the seeds.
     */
    private static final int NR_ITEMS = 100;

    /**
     * Plain bean for one film; XStream serializes its fields directly, so the field names become
     * the child element names.
     */
    static class Film {
        private String name, country, grade;
        private int year;

        public String getGrade() {
            return grade;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getYear() {
            return year;
        }

        public void setYear(int year) {
            this.year = year;
        }

        /**
         * Builds a new Film through the setters instead of calling Object.clone, so the class
         * needs no Cloneable and no CloneNotSupportedException can arise; String fields are
         * shared, as Strings are immutable.
         */
        @Override
        public Film clone() {
            Film f = new Film();
            f.setCountry(country);
            f.setGrade(grade);
            f.setName(name);
            f.setYear(year);
            return f;
        }
    }

    /**
     * Bean for one final-match result; score is free text such as "6-5 p.s.o." and host may name
     * two countries.
     */
    static class WCRanking {
        private int year;
        private String winner, runnerUp, score, host;

        public String getRunnerUp() {
            return runnerUp;
        }

        public void setRunnerUp(String runnerUp) {
            this.runnerUp = runnerUp;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getWinner() {
            return winner;
        }

        public void setWinner(String winner) {
            this.winner = winner;
        }

        public int getYear() {
            return year;
        }

        public void setYear(int year) {
            this.year = year;
        }

        public String getHost() {
            return host;
        }

        public void setHost(String host) {
            this.host = host;
        }

        /**
         * Same field-by-field copy as Film.clone; all five fields are carried over.
         */
        @Override
        public WCRanking clone() {
            WCRanking r = new WCRanking();
            r.setHost(host);
            r.setRunnerUp(runnerUp);
            r.setScore(score);
            r.setWinner(winner);
            r.setYear(year);
            return r;
        }
    }

    /**
     * Both arrays are created in the constructor and handed out directly by the getters, so
     * callers see and can change the same arrays.
     */
    private Film[] films;
    private WCRanking[] wcRankings;

    public ExampleData() {
        int i = 0;
        films = new Film[NR_ITEMS];
        wcRankings = new WCRanking[NR_ITEMS];
        films[0] = new Film();
        films[0].setName("The Godfather");
        films[0].setCountry("USA");
        films[0].setYear(1972);
        films[0].setGrade("A+");

        films[1] = new Film();
        films[1].setName("From Russia With Love");
        films[1].setCountry("UK");
        films[1].setYear(1963);
        films[1].setGrade("A");

        films[2] = new Film();
        films[2].setName("Diabolique");
        films[2].setCountry("FRA");
        films[2].setYear(1955);
        films[2].setGrade("A");

        films[3] = new Film();
        films[3].setName("Amores Perros");
        films[3].setCountry("MEX");
        films[3].setYear(2000);
        films[3].setGrade("A");

        // Slots 4 to 99 repeat the four seeds in order: index 9 gives 9%4 = 1, a copy of From
        // Russia With Love.
        for(i=4; i<films.length; i++) {
            films[i] = films[i%4].clone();
        }

        wcRankings[0] = new WCRanking();
        wcRankings[0].setYear(2006);
        wcRankings[0].setWinner("ITA");
        wcRankings[0].setRunnerUp("FRA");
        wcRankings[0].setScore("6-5 p.s.o.");
        wcRankings[0].setHost("GER");

        wcRankings[1] = new WCRanking();
        wcRankings[1].setYear(1990);
        wcRankings[1].setWinner("GER");
        wcRankings[1].setRunnerUp("ARG");
        wcRankings[1].setScore("1-0");
        wcRankings[1].setHost("ITA");

        wcRankings[2] = new WCRanking();
        wcRankings[2].setYear(1998);
        wcRankings[2].setWinner("FRA");
        wcRankings[2].setRunnerUp("BRA");
        wcRankings[2].setScore("3-0");
        wcRankings[2].setHost("FRA");

        wcRankings[3] = new WCRanking();
        wcRankings[3].setYear(1978);
        wcRankings[3].setWinner("ARG");
        wcRankings[3].setRunnerUp("HOL");
        wcRankings[3].setScore("3-1");
        wcRankings[3].setHost("ARG");

        wcRankings[4] = new WCRanking();
        wcRankings[4].setYear(2002);
        wcRankings[4].setWinner("BRA");
        wcRankings[4].setRunnerUp("GER");
        wcRankings[4].setScore("2-0");
        wcRankings[4].setHost("KOR/JAP");

        // Five seeds here, so the modulus is 5: index 12 gives 12%5 = 2, a copy of the 1998 entry.
        for(i=5; i<wcRankings.length; i++) {
            wcRankings[i] = wcRankings[i%5].clone();
        }
    }

    public Film[] getFilms() {
        return films;
    }

    public WCRanking[] getWcRankings() {
        return wcRankings;
    }
}
