/*
 * Holds the chart API's answer as nested classes, one per JSON level, which Gson fills by
 * reflection from the field names. None of them has a setter, so values arrive only through
 * deserialization. A caller reaches the price series by walking ResultadoApi, Chart, the Result
 * list, Indicators and the Quote list. It reads Meta for the market price, the previous close and
 * the market time.
 */
package com.quatetia.appinvest.Entidades;

import java.util.List;

/**
 * Gson model of the chart API's answer:
 * {"chart":{"result":[{"meta":{...},"timestamp":[...],"indicators":{"quote":[{"close":[...],
 * "high":[...],"low":[...]}]}}]}}. Field names are the JSON keys.
 */
public class ResultadosConsultaApiCotacao {

    public static class ResultadoApi {
        private Chart chart;

        public Chart getChart() {
            return chart;
        }
    }

    public static class Chart {
        /**
         * Gson leaves this list null when the answer has no "result" key, so a caller must check
         * it before indexing.
         */
        private List<Result> result;

        public List<Result> getResult() {
            return result;
        }
    }

    public static class Result {
        private Meta meta;
        /**
         * The timestamp list and the Quote lists are read separately, so no pairing between their
         * indexes is enforced here.
         */
        private List<Integer> timestamp;
        private Indicators indicators;

        public Meta getMeta() {
            return meta;
        }

        public List<Integer> getTimestamp() {
            return timestamp;
        }

        public Indicators getIndicators() {
            return indicators;
        }
    }

    public static class Meta {
        /**
         * Primitive doubles read 0.0 when the key is absent, so a missing price cannot be told
         * apart from a zero one.
         */
        private double regularMarketPrice;
        private double chartPreviousClose;
        /**
         * Boxed, unlike the two prices, so this stays null when the key is absent.
         */
        private Integer regularMarketTime;

        public double getRegularMarketPrice() {
            return regularMarketPrice;
        }

        public double getChartPreviousClose() {
            return chartPreviousClose;
        }

        public Integer getRegularMarketTime() {
            return regularMarketTime;
        }
    }

    public static class Indicators {
        /**
         * Null when the answer has no "quote" key under indicators.
         */
        private List<Quote> quote;

        public List<Quote> getQuote() {
            return quote;
        }
    }

    /** Prices per timestamp; an entry is null where the market had no trade. */
    public static class Quote {
        /**
         * Boxed Double, so the null entries survive parsing instead of becoming 0.0.
         */
        private List<Double> close;
        private List<Double> high;
        private List<Double> low;

        public List<Double> getClose() {
            return close;
        }

        public List<Double> getHigh() {
            return high;
        }

        public List<Double> getLow() {
            return low;
        }
    }
}
