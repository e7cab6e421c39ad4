/*
 * Picks one language's exit-confirmation prompt and two notification texts from a locale-style
 * string. Each branch tests a substring with contains, and the first match wins in the order pt,
 * es, ru, pl, th, de. Any other string gets the default set. Callers read the three
 * package-visible fields after construction.
 */
package com.wf.happyi;

public class Language {

	String exit, notif_0, notif_1;
	
	public Language(String lang){
	    
	    // Because the tests match substrings, a string that holds two codes follows the earlier
	    // test. For example, "es" is checked before "de", so such a string gets the Spanish texts.
	    // A null lang throws NullPointerException here.
	    if(lang.contains("pt")){
	    	//POR
			exit = "Gostaria de sair do jogo? Todo o progresso será salvo";
			notif_0="Volte para o seu Zoo!";
			notif_1="Você esqueceu sobre o seu jardim zoológico?";
	    }
	    else if(lang.contains("es")){
	    	//esp
	    	exit = "¿Quieres salir del juego? Se guardarán todos los avances";
	        notif_0="Vuelve a tu zoo!";
	        notif_1="¿Ha olvidado su Zoo?";
	    }
		else if(lang.contains("ru")){
	    	//RUS
			exit = "Выйти из игры? Прогресс будет сохранен.";
			notif_0="Вернись в свой зоопарк!";
			notif_1="Вы забыли о Вашей зоопарка?";
	    }
		else if(lang.contains("pl")){
			//polish
			exit = "Czy chcesz wyjść z gry? Wszystkie postępy będą zapisywane";
			notif_0="Wracaj do zoo!";
			notif_1="Zapomniałeś o swoim Zoo?";
		}
		else if(lang.contains("th")){
			//tailandia
			exit = "คุณต้องการที่จะออกจากเกมหรือไม่ ความคืบหน้าทั้งหมดจะถูกบันทึกไว้";
			notif_0="กลับมาที่สวนสัตว์ของคุณ!";
			notif_1="คุณลืมเกี่ยวกับสวนสัตว์ของคุณ?";
		}
		else if(lang.contains("de")){
			//German
			exit = "Möchten Sie das Spiel verlassen möchten? Alle Fortschritte werden gespeichert,";
			notif_0="Kommen Sie zurück zu Ihrem Zoo!";
			notif_1="Haben Sie über Ihren Zoo vergessen?";
		}
	    else{
	    	//default: Chinese exit text, English notifications
	    	exit = "想要退出游戏吗？所有的游戏进度将被保存哦";
	        notif_0="Come back to your Zoo!";
	        notif_1="Have you forgotten about your Zoo?";
	    }
	    
	}
}
