/*
 * Builds an RSA key pair in its constructor. Two random probable primes give the modulus and phi,
 * the public exponent is stepped until it is coprime to phi, and the private exponent is its
 * inverse modulo phi. encrypt and decrypt are plain modular exponentiation with the public and
 * private exponents, so both need a constructor that completed. Errors during construction are
 * recorded with ExceptionMonitor instead of thrown.
 */
package com.BrasaLin;

import com.SoldeBex.Shared.ExceptionMonitor;

import java.math.BigInteger;
import java.security.SecureRandom;

public class RsaKeyPair {
   protected BigInteger modulus;
   protected BigInteger privateExponent;
   protected BigInteger publicExponent;

   public RsaKeyPair(int keySize) {
      int flowFlag = BinGeometry.flowFlag;

      try {
         // Clamped to 32..2048, so 16 becomes 32 and 4096 becomes 2048. Each prime then has
         // keySize/2 bits.
         keySize = Math.min(2048, Math.max(32, keySize));
         SecureRandom random = new SecureRandom();
         // With certainty 100, each number is composite with probability at most 2^-100.
         BigInteger bigIntegerP = new BigInteger(keySize / 2, 100, random);
         BigInteger bigIntegerQ = new BigInteger(keySize / 2, 100, random);
         this.modulus = bigIntegerP.multiply(bigIntegerQ);
         BigInteger bigIntegerPhi = bigIntegerP.subtract(BigInteger.ONE).multiply(bigIntegerQ.subtract(BigInteger.ONE));
         this.publicExponent = new BigInteger("");

         // modInverse below needs the exponent to be coprime to phi and throws ArithmeticException
         // otherwise.
         while(bigIntegerPhi.gcd(this.publicExponent).intValue() > 1) {
            this.publicExponent = this.publicExponent.add(new BigInteger(""));
            if (flowFlag != 0) {
               return;
            }
         }

         this.privateExponent = this.publicExponent.modInverse(bigIntegerPhi);
         // Prints the public exponent and the modulus to standard output, each after a stored
         // label.
         System.out.println(strings[4] + this.publicExponent.toString());
         System.out.println(strings[0] + this.modulus.toString());
      } catch (Exception e) {
         ExceptionMonitor.add(e);
         // The error is recorded, and fields not yet assigned stay null.
         return;
      }

   }

   /**
    * Results are reduced modulo the modulus, so only messages below it come back unchanged.
    */
   public BigInteger encrypt(BigInteger message) {
      return message.modPow(this.publicExponent, this.modulus);
   }

   public BigInteger decrypt(BigInteger message) {
      return message.modPow(this.privateExponent, this.modulus);
   }
   private static final String[] strings;
   // Decodes the stored strings with a rotating XOR key.
   static {
      String[] ss = new String[5];

      for(int slot = 0; slot < ss.length; ++slot) {
         char[] chars = "".toCharArray();

         for(int index = 0; index < chars.length; ++index) {
            int key;
            switch(index % 5) {
            case 0:
               key = 94;
               break;
            case 1:
               key = 71;
               break;
            case 2:
               key = 123;
               break;
            case 3:
               key = 45;
               break;
            default:
               key = 3;
            }

            chars[index] = (char)(chars[index] ^ key);
         }

         ss[slot] = (new String(chars)).intern();
      }

      strings = ss;
   }
}
