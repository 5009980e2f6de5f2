/*
 * Pairs a Target with a score. The copy constructor shares the same Target object, not a copy of
 * it. toString joins the prefix, the target, the score and the rounded square root of the score,
 * so it needs a non-null target.
 */
package com.BrasaLin;

public class WeightedRef {

    private Target owner;
    private double score;
    private static final String prefix = decode("");

    // XOR-decodes a stored string constant
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        for (int n = 0; n < chars.length; n++) {
            int key;
            switch (n % 5) {
                case 0:
                    key = 25;
                    break;
                case 1:
                    key = 82;
                    break;
                case 2:
                    key = 73;
                    break;
                case 3:
                    key = 44;
                    break;
                default:
                    key = 19;
                    break;
            }
            chars[n] = (char) (chars[n] ^ key);
        }
        return new String(chars).intern();
    }

    public WeightedRef(Target target, double targetScore){
        owner = target;
        score = targetScore;
    }

    public WeightedRef(WeightedRef other){
        owner = other.owner;
        score = other.score;
    }

    @Override
    public String toString(){
        // Example: a score of 10 gives sqrt 3.16, which prints as 3. A negative score gives NaN,
        // which Math.round turns into 0.
        return new String(prefix + owner.toString() + "" + score + "" + (int)Math.round(Math.sqrt(score)) + "");
    }

    public Target getTarget(){return owner;}
    public double getScore(){return score;}

}
