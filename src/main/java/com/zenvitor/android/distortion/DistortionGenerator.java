/*
 * Produces a requested number of altered copies of a transcription. For the Chinese intonation
 * type it swaps toned vowels for other tones; for other types it substitutes substrings from a
 * replacement table. generate checks the input and picks a path: generateIntonation uses the tone
 * table from PinyinConverter, while generateFromTable parses a table string and uses resolveMatch,
 * containsAt and containsResult to keep positions and outputs unique. Choices are shuffled with
 * Random instances seeded from System.nanoTime(), so repeated calls give different lists.
 */
package com.zenvitor.android.distortion;

import com.zenvitor.android.R;
import com.zenvitor.android.distortion.model.CharTable;
import com.zenvitor.android.distortion.model.Distortion;
import com.zenvitor.android.distortion.model.DistortionResult;
import com.zenvitor.android.distortion.model.SubstringMatch;
import com.zenvitor.android.distortion.model.VowelGroup;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.model.TranscriptionType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class DistortionGenerator {

	/**
	 * The PinyinTranscription table is read from an Android string resource through the
	 * application context. Any other non-intonation type gets an empty table string, which parses
	 * to no entries and so yields an empty list.
	 */
	public static DistortionResult generate(TranscriptionType transcriptionType, String transcription, int distortionsResultNum){
		if (transcription == null || transcription.isEmpty() || distortionsResultNum == 0)
			throw new IllegalArgumentException("Transcription must be not empty, distortionsResultNum must be more the zero");
		
		DistortionResult resutls;
		
		switch (transcriptionType) {
		case ChineseIntonation:
			resutls = generateIntonation(transcription, distortionsResultNum);
			break;
		case PinyinTranscription:
			resutls = generateFromTable(transcription, distortionsResultNum, AppUtils.getContext().getString(R.string.distortion_table_pinyin_transcription));
			break;
		default:
			resutls = generateFromTable(transcription, distortionsResultNum, "");
		}
	
		return resutls;
	}
	
	
	
	/**
	 * Works in three phases and returns true as soon as the list holds distortionsResultNum
	 * entries, or false with whatever it has once every option is used. Example: for "mā" asking
	 * for 2, phase 1 finds 'ā' at index 1, and phase 2 yields two of "má", "mǎ", "mà" in random
	 * order.
	 */
	private static DistortionResult generateIntonation(String transcription, int distortionsResultNum) {
		//PHASE 1 -----------------------------------------------------------------------------------
		List<String> results = new ArrayList<String>();
		// Only toned characters are keys in the table, so plain vowels are not found here, and
		// text without tone marks returns an empty list with false.
		Map<Integer, VowelGroup> foundVowels = new HashMap<Integer, VowelGroup>(); //<char index, vowels>
		CharTable table = new PinyinConverter().getTable();
		for(int iVowel = 0; iVowel < transcription.length(); ++iVowel) {
			VowelGroup vowels = table.getGroup(transcription.charAt(iVowel));
			if (vowels == null)
				continue;
			
			foundVowels.put(iVowel, vowels);
		}
		
		
		if (foundVowels.size() == 0)
			return new DistortionResult(results, false);
		
		//PHASE 2 -----------------------------------------------------------------------------------
		//replace single vowels, in random order, with each of their other tone variants
		List<Integer> foundVowelKeys = new ArrayList<Integer>(foundVowels.keySet());
		// This shuffled order decides which vowels phase 2 alters first and which two vowels phase
		// 3 pairs; those are not necessarily the first two in the text.
		Collections.shuffle(foundVowelKeys, new Random(System.nanoTime()));
		for (Integer key: foundVowelKeys) {
			char chCurrentVowel = transcription.charAt(key);
			VowelGroup repcaseVowelList = foundVowels.get(key);
			ArrayList<Character> variatnts = new ArrayList<Character>(repcaseVowelList.variants);
			Collections.shuffle(variatnts, new Random(System.nanoTime()));
			for(int iChar = 0; iChar < variatnts.size(); ++iChar) {
				char chRepcasedVowel = variatnts.get(iChar);
				// Skipping the current tone keeps the unchanged transcription out of the results,
				// so each vowel contributes at most three strings.
				if (chRepcasedVowel == chCurrentVowel)
					continue;
				
				StringBuffer alteredResult = new StringBuffer(transcription);
				alteredResult.replace(key, key + 1, Character.toString(chRepcasedVowel));
				results.add(alteredResult.toString());
				//if we have enought results, then exit
				if (results.size() == distortionsResultNum)
					return new DistortionResult(results, true);
			}
		}
		
		
		//PHASE 3 -----------------------------------------------------------------------------------
		//replace first and second vowels if they exists simultaneously
		if (foundVowels.size() > 1) {
			VowelGroup csAlphabeth1 = foundVowels.get(foundVowelKeys.get(0));
			VowelGroup csAlphabeth2 = foundVowels.get(foundVowelKeys.get(1));
			
			ArrayList<Character> variants1 = new ArrayList<Character>(csAlphabeth1.variants);
			Collections.shuffle(variants1, new Random(System.nanoTime()));
			ArrayList<Character> variants2 = new ArrayList<Character>(csAlphabeth2.variants);
			Collections.shuffle(variants2, new Random(System.nanoTime()));
			
			char curVoewel1 = transcription.charAt(foundVowelKeys.get(0));
			char curVoewel2 = transcription.charAt(foundVowelKeys.get(1));
			
			//build combinations of the two vowel-list cases in one loop
			for (int iChar = 0; iChar < Math.min(variants1.size(), variants2.size()); ++iChar) {
				char rep1 = variants1.get(iChar); 
				char rep2 = variants2.get(iChar);
				
				//drop the current vowel so it is not used as its own replacement
				if (rep1 == curVoewel1) {
					variants1.remove(Character.valueOf(rep1));
					if (iChar >= variants1.size())
						break;
					rep1 = variants1.get(iChar);
				}
				
				if (rep2 == curVoewel2) {
					variants2.remove(Character.valueOf(rep2));
					if (iChar >= variants2.size())
						break;
					rep2 = variants2.get(iChar);
				}
				
				StringBuffer alteredResult = new StringBuffer(transcription);
				alteredResult.replace(foundVowelKeys.get(0), foundVowelKeys.get(0) + 1, Character.toString(rep1));
				alteredResult.replace(foundVowelKeys.get(1), foundVowelKeys.get(1) + 1, Character.toString(rep2));
				results.add(alteredResult.toString());
				
				//if we have enought results, then exit
				if (results.size() == distortionsResultNum)
					return new DistortionResult(results, true);
			}
		}
		
		return new DistortionResult(results, false);
	}
	
	/**
	 * Walks the keys in shuffled order and, for each key found in the text, adds one Distortion
	 * per replacement until distortionsResultNum distinct results exist. indexOf gives only the
	 * first occurrence of each key. The flag is true even when fewer results are found.
	 */
	private static DistortionResult generateFromTable(String strRomanizedChinese, int distortionsResultNum, String strTable) {
		if (strRomanizedChinese == null || strRomanizedChinese.isEmpty())
			return new DistortionResult(new ArrayList<String>(), true);
		
		List<Distortion> items = new ArrayList<Distortion>();
		
		Map<String, List<String>> table = parseTable(strTable);
		List<String> keys = new ArrayList<String>(table.keySet());
		Collections.shuffle(keys, new Random(System.nanoTime()));
		for(String key: keys) {
			if (items.size() == distortionsResultNum)
				break;
			
			int dex = strRomanizedChinese.indexOf(key);
			if (dex == -1 || containsAt(items, key, dex))
				continue;
			
			// A key may lie inside a longer key that is also present in the text, and then the
			// replacement applies to that longer unit.
			SubstringMatch suitableKey = resolveMatch(items, key, dex, keys, strRomanizedChinese);
			List<String> suitableTernaryChars = table.get(suitableKey.getText());
			for(int i = 0; i < suitableTernaryChars.size(); ++i) {
				Distortion item = new Distortion(suitableKey.getIndex(), suitableKey.getText(), suitableTernaryChars.get(i), strRomanizedChinese);
				// Different keys or replacements can produce the same text, so results are
				// compared as strings to avoid duplicates.
				if (!containsResult(items, item)){
					items.add(item);
					if (items.size() == distortionsResultNum)
						break;
				}
			}
		}
		
		List<String> itemsResults = new ArrayList<String>();
		for(Distortion item : items) {
			itemsResults.add(item.getResult());
		}
		return new DistortionResult(itemsResults, true);
	}
	
	/**
	 * Moves to the first key in the list that contains the current key, occurs in the text and is
	 * not already used there, then repeats from it. Example: with keys "an" and "ang" and source
	 * "zhang", "an" at 2 resolves to "ang" at 2. Each step moves to a strictly longer key, so the
	 * recursion ends.
	 */
	private static SubstringMatch resolveMatch(List<Distortion> items, String currentKey, int currentDex, List<String> keysForSearch, String sourceText) {
		//check if this string present in other strings simultaneously
		List<String> containedInKeys = filterContaining(keysForSearch, currentKey);
		//find for all other contained strings
		for(String containedInKey : containedInKeys) {
			int dex = sourceText.indexOf(containedInKey);
			if (dex == -1 || containsAt(items, containedInKey, dex))
				continue;
			
			//proceed resolving for other substring
			return resolveMatch(items, containedInKey, dex, keysForSearch, sourceText); 
		}
		//or return current
		return new SubstringMatch(currentDex, currentKey);
	}
	
	/**
	 * Keeps the order of source, which here is the shuffled key list.
	 */
	private static List<String> filterContaining(List<String> source, String substr) {
		List<String> results = new ArrayList<String>();
		for(String x : source) {
			if (x.compareTo(substr) == 0)
				continue;
			if (x.contains(substr))
				results.add(x);
		}
		return results;
	}
	
	//table entries look like "key-replacement1,replacement2" and are separated by '|'
	private static Map<String, List<String>> parseTable(String strTable) {
        Map<String, List<String>> results = new HashMap<String, List<String>>();
        String[] pairs = strTable.split("\\|");
        for (String pair : pairs) {
            String[] keyValue = pair.split("-");
            if (keyValue.length < 2)
                continue;
            String[] items = keyValue[1].split(",");
            results.put(keyValue[0], new ArrayList<String>(Arrays.asList(items)));
         }
         return results;
    }
	
	private static boolean containsResult(List<Distortion> items, Distortion distortion) {
		for(Distortion item : items) {
			if (item.getResult().equals(distortion.getResult())) 
				return true;
		}
		return false;
	}
	
	private static boolean containsAt(List<Distortion> items, String key, int dex) {
		for(Distortion item : items) {
			if (item.getOriginal().compareTo(key) == 0 && item.getPosition() == dex)
				return true;
		}
		return false;
	}
}
