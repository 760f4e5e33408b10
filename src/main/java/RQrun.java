/*
 * Runs the whole simulation from the constructor: it reads settings from the MainPanel sliders,
 * builds number_of_faunas faunas one after another and advances each one through its timesteps.
 * Each step calls evolve or random_evolve, draws the fauna's state on one of the panel charts, and
 * adds that step's slope or chart statistics into arrays indexed by timestep. After all faunas
 * finish, it writes per-timestep means and 95% intervals to a numbered output file and the
 * settings to a params file. The field fauna always holds the fauna being simulated, and
 * check_interaction and saveVideoData both read it.
 */
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.image.BufferedImage;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;
import java.text.DecimalFormat;
import java.util.Random;
import java.util.Vector;

import javax.imageio.ImageIO;

/**
 * Constructing an instance runs the complete simulation and writes its files; there is no separate
 * start call.
 */
public class RQrun {
    MainPanel parent;
    int number_of_faunas, timesteps;
    double energy_acquisition_increment,energy_acquisition_multiple,energy_acquisition_constant,
	   minimum_viable_energy,extinction_energy_threshold,protection_energy_threshold,acquisition_energy_threshold,
	   max_initial_slope,min_initial_slope,base_acquisition_factor,base_protection_factor,
	   base_extinction_prob,pf_slope,extinction_density_limit,minimum_density,
     y_int;
    /**
     * load_seeds fills slots 0..9999, and get_seed increments before reading, so it returns slots
     * 1..9999 only.
     */
    double [] seeds=new double[10001];
    double pool_of_unused_energy;
    int number_of_species;
    boolean RQ_interactions, proportional_ex,random_ex; 
    int number_extinct, extinct_species;
    boolean universe_open, runs_mode, use_min_density, poolvar_is_constant;
    double competition_range, resurrection_slope;
    double aeThresh_pct,num_advancing;
    /**
     * Ordered pairs of distinct species; for example, 100 species give 100*100-100 = 9900.
     */
    int num_interactions;
    int e_grab_tot; 
    int seed_index = 0;

    RQFauna fauna;
    
    double real_slope,real_intercept,
          x_residual_variance,y_residual_variance,
          se,maximum_x_value;


    double mse;

   /**
    * Static, so every run shares it; the constructor overwrites it from EtotSlider.
    */
   protected static double total_units_of_energy=5.0e7;

  public RQrun(MainPanel panel){
	 parent=panel;

	 number_of_faunas=panel.FaunasSlider.getValue();
	 number_of_species=panel.SpeciesSlider.getValue();
         timesteps=panel.TimestepsSlider.getValue();

	// Sliders hold integers that are scaled here; for example, a YvarianceSlider value of 25 gives
	// 0.25.
	y_residual_variance=(panel.YvarianceSlider.getValue())*0.01;
	max_initial_slope=panel.MaxSlopeSlider.getValue()*0.01;
	min_initial_slope=panel.MinSlopeSlider.getValue()*0.01;
	// A slider value of 5 gives 1.5; a slider value of 0 gives exactly 1.0.
	base_protection_factor=(panel.BasePFSlider.getValue()*0.1)+1.0;
        pf_slope=panel.PFSlopeSlider.getValue()*0.01;
	base_acquisition_factor=1.0;
	acquisition_energy_threshold=panel.AdvancingSlider.getValue();
	energy_acquisition_multiple=(panel.AcquisitionSlider.getValue())*0.1;
	energy_acquisition_increment=(panel.EnergySlider.getValue())*0.1;
	double kleiber_slope=panel.KleiberSlider.getValue()*0.01; proportional_ex=panel.exchange_proportional;
	random_ex=panel.evalue_random;  universe_open=panel.universe_open;
	use_min_density=panel.minimum_is_density;

        extinction_density_limit=panel.ExtinctionLimitSlider.getValue()*1.0;
        competition_range=panel.CompetitionSlider.getValue()*.025;
        poolvar_is_constant=panel.poolvar_is_constant;

	// An EtotSlider value of 7 gives 5.0e7.
	total_units_of_energy = 5.0 * Math.pow(10,panel.EtotSlider.getValue());
	// Equals (increment-1)*E/S; for example, increment 1.5, E=5e7 and S=100 give 0.5*5e5 = 250000,
	// and an increment below 1 makes it negative.
	energy_acquisition_constant=(((energy_acquisition_increment*total_units_of_energy/number_of_species) - 
                          total_units_of_energy/number_of_species)); 
	num_interactions = (number_of_species * number_of_species) - number_of_species;

	int i;
	// Index j sums a quantity over all faunas at timestep j, and index 0 holds the starting state,
	// so the 10001 slots cover timesteps 0..10000.
	double [] sumx=new double[10001];
	double [] sumx2=new double[10001];
	double [] summ=new double[10001];
	double [] summ2=new double[10001];
	double [] sumeu=new double[10001];
	double [] sumeu2=new double[10001];
	double [] sumN=new double[10001];

	load_seeds();

	for(i = 0;i<number_of_faunas;i++){
	  double limitedSlope;
	  // When the min and max slopes differ, the first fauna built is accepted. When they are
	  // equal, faunas are rebuilt until the calculated slope lies within 0.001 of that value; for
	  // example, with both at 0.75 a slope in (0.749, 0.751) is accepted.
	  do{
	   fauna=new RQFauna(total_units_of_energy, number_of_species,y_residual_variance,max_initial_slope,min_initial_slope,
		kleiber_slope,base_protection_factor,pf_slope);   // creating a new fauna

	   if(max_initial_slope!=min_initial_slope) break;
	   limitedSlope=fauna.calculate_slope();
	  }while(!((limitedSlope>(min_initial_slope-0.001))&&(limitedSlope<(max_initial_slope+0.001))));
	  resurrection_slope=fauna.calculate_slope();
   	  // Without analysis, the slope accumulators receive an initial value at index 0. The other
   	  // index-0 sums are reset to zero for every fauna.
   	  if(!panel.analysis_on){
   	  sumx[0]+=resurrection_slope;
 	  sumx2[0]+=(resurrection_slope*resurrection_slope);
   	  }
 	  summ[0]=0.0;
 	  summ2[0]=0.0;
 	  sumeu[0]=0.0;
 	  sumeu2[0]=0.0;
 	  sumN[0]=0.0;

	  // These come from the new fauna: the energy floor for extinction tests and the upper log10
	  // mass used by create_new_species.
	  minimum_viable_energy=fauna.minimum_viable_energy;
	  maximum_x_value=fauna.maximum_x_value;

	 panel.CRT.slcrt.setTimesteps(timesteps);
	 panel.CRT.sdcrt.setTimesteps(timesteps);
	 // Steps run from 1 to timesteps. Once panel.should_execute turns false, the loop stops, and
	 // the later indices get nothing from this fauna.
	 for( int j = 1;j<timesteps+1 && panel.should_execute;j++){
		// A closed universe moves energy from victim to actor in evolve; an open universe changes
		// only each actor's own energy in random_evolve.
		if(!universe_open)
    	  		evolve(j,i,fauna);
	  	   else
		    	random_evolve(j,i,fauna,panel.hard_cap_open);

	 	double slope=fauna.calculate_slope();
	 	resurrection_slope=slope;

	   if(panel.slope_view){
		// In analysis mode sumx collects the chart's standard deviation rather than the slope, and
		// the other arrays collect mean, Euler and N; otherwise only sumx and sumx2 are filled.
		if(panel.analysis_on){
		panel.CRT.sdcrt.draw_sdev(j,slope,fauna.getYint(),fauna.getSpecies(),fauna.getMinDensity());
 	       	sumx[j]+=panel.CRT.sdcrt.getSdev();
 	       	sumx2[j]+=(panel.CRT.sdcrt.getSdev()*panel.CRT.sdcrt.getSdev());
 	       	summ[j]+=panel.CRT.sdcrt.getMean();
 	       	summ2[j]+=(panel.CRT.sdcrt.getMean()*panel.CRT.sdcrt.getMean());
 	       	sumeu[j]+=panel.CRT.sdcrt.getEuler();
 	       	sumeu2[j]+=(panel.CRT.sdcrt.getEuler()*panel.CRT.sdcrt.getEuler());
 	       	sumN[j]+=panel.CRT.sdcrt.getN();
		}else{
		panel.CRT.slcrt.draw_slope(j,slope); 		/* draw data to screen */
 	       	sumx[j]+=slope;
 	       	sumx2[j]+=(slope*slope);
		}
	   }else{
		// Same as the slope view, but the statistics come from the seudcrt chart and plain runs
		// draw to pcrt.
		if(panel.analysis_on){
		panel.CRT.seudcrt.draw_graph(j,slope,fauna.getYint(),fauna.getSpecies(),fauna.getMinDensity());
 	       	sumx[j]+=panel.CRT.seudcrt.getSdev();
 	       	sumx2[j]+=(panel.CRT.seudcrt.getSdev()*panel.CRT.seudcrt.getSdev());
 	       	summ[j]+=panel.CRT.seudcrt.getMean();
 	       	summ2[j]+=(panel.CRT.seudcrt.getMean()*panel.CRT.seudcrt.getMean());
 	       	sumeu[j]+=panel.CRT.seudcrt.getEuler();
 	       	sumeu2[j]+=(panel.CRT.seudcrt.getEuler()*panel.CRT.seudcrt.getEuler());
 	       	sumN[j]+=panel.CRT.seudcrt.getN();
		}else{
		panel.CRT.pcrt.draw_graph(j,slope,fauna.getYint(),fauna.getSpecies(),fauna.getMinDensity());
 	       	sumx[j]+=slope;
 	       	sumx2[j]+=(slope*slope);
		}
	   }

	 }
	}
	String wd = System.getProperty("user.dir");
	panel.SaveButton.setIcon(panel.saveB); panel.SaveButton.setEnabled(true);
	// The shared sequence number ties the output and params files of this run together.
	String fileSequence=get_file_sequence(wd);
	String output_file=wd+File.separator+"rq"+fileSequence+"output.txt";
	String params_file=wd+File.separator+"rq"+fileSequence+"params.txt";
	// Requires more than two faunas; with only one, the n-1 divisor below would be zero.
	if (number_of_faunas>2){int kk;
	try{
	    FileOutputStream os=new FileOutputStream(output_file,false);
	    PrintWriter out=new PrintWriter(os);

	    // Which chart is visible decides whether the sums hold slopes or analysis statistics, and
	    // so which header and columns to write.
	    if (panel.CRT.slcrt.isVisible()||panel.CRT.pcrt.isVisible()){
		out.println("Timestep\tMean Slope\t95%CI");
		for(kk=0;kk<=timesteps;kk++){
		 double mean=sumx[kk]/number_of_faunas;
		 // The sample variance across faunas is (sum of x^2 - (sum of x)^2/n)/(n-1), and its
		 // square root is multiplied by 1.96. For example, values 1, 2, 3 give (14-12)/2 = 1 and
		 // an interval of 1.96.
		 double ci95=1.96*Math.sqrt((sumx2[kk]-sumx[kk]*sumx[kk]/number_of_faunas)/(number_of_faunas-1));
		 out.println(""+kk+"\t"+mean+"\t"+ci95);
		}
	    }else{
		out.println("Timestep\tMean SDEV\t95%CI sd\tMean Log10 Mean e-use\t95%CI mlm\tMean Euler\t95%CI euler\tMean S");
		for(kk=0;kk<=timesteps;kk++){
		 double mean_sd=sumx[kk]/number_of_faunas;
		 double ci95sd=1.96*Math.sqrt((sumx2[kk]-sumx[kk]*sumx[kk]/number_of_faunas)/(number_of_faunas-1));
		 double mean_m=summ[kk]/number_of_faunas;
		 double ci95m=1.96*Math.sqrt((summ2[kk]-summ[kk]*summ[kk]/number_of_faunas)/(number_of_faunas-1));
		 double mean_Eu=sumeu[kk]/number_of_faunas;
		 double ci95eu=1.96*Math.sqrt((sumeu2[kk]-sumeu[kk]*sumeu[kk]/number_of_faunas)/(number_of_faunas-1));
		 double mean_N=sumN[kk]/number_of_faunas;
		 out.println(""+kk+"\t"+mean_sd+"\t"+ci95sd+"\t"+mean_m+"\t"+ci95m+"\t"+mean_Eu+"\t"+ci95eu+"\t"+mean_N);
		}
	    }
	    out.close(); os.close();
	}catch(IOException e){
	 System.out.println("Error writing confidence intervals file");
	}
	}
	try{
	    FileOutputStream os=new FileOutputStream(params_file,false);
	    PrintWriter out=new PrintWriter(os);
	    StringBuffer sb=new StringBuffer();
	    // Rounds the slope settings to at most two fraction digits for the params file.
	    DecimalFormat df=new DecimalFormat("###.##");
	    String maxSlope=df.format(max_initial_slope);
	    String minSlope=df.format(min_initial_slope);
	     String lineSeparator = System.getProperty("line.separator");
	sb.append("number_of_faunas = "+number_of_faunas+lineSeparator);
	sb.append("number_of_species = "+number_of_species+lineSeparator);
	sb.append("timesteps = "+timesteps+lineSeparator);
	sb.append("y_residual_variance = "+y_residual_variance+lineSeparator);
	sb.append("max_initial_slope = "+maxSlope+lineSeparator);
	sb.append("min_initial_slope = "+minSlope+lineSeparator);
	sb.append("total_units_of_energy = "+total_units_of_energy+lineSeparator);
	sb.append("acquisition_energy_threshold = "+acquisition_energy_threshold+lineSeparator);
	sb.append("energy_acquisition_increment = "+energy_acquisition_increment+lineSeparator);
	sb.append("kleiber_slope = "+kleiber_slope+lineSeparator);
        sb.append("random_ex = "+random_ex+lineSeparator);
        // The label "no interaction" records universe_open.
        sb.append("no interaction = "+universe_open+lineSeparator);
        sb.append("energy cap = "+panel.hard_cap_open+lineSeparator);
        sb.append("use_min_density = "+use_min_density+lineSeparator);
        sb.append("extinction_density_limit = "+extinction_density_limit+lineSeparator);
        sb.append("pool variance is constant = "+poolvar_is_constant+lineSeparator);
	out.println(sb.toString());
	out.close(); os.close();
	}catch(IOException e){
	    System.out.println("Error writing parameters file");
	}
	panel.RunningLight.setIcon(panel.light_off);
   }
   /**
    * Counts the files in wd whose names end in "output.txt" and returns that count plus one,
    * padded to three digits; for example, 4 files give "005". If dir.list returns null, the result
    * is "000", and counts above 999 are not padded.
    */
   String get_file_sequence(String wd){
       int sequence_index=0;
       File dir = new File(wd);
       FilenameFilter filter = new FilenameFilter() {
          public boolean accept(File dir, String name) {
             return name.endsWith("output.txt");
          }
       };
       String [] current_files = dir.list(filter);
       String index;
       if (current_files != null) sequence_index =current_files.length + 1;
       if(sequence_index<10){
          index = "00"+sequence_index;
       }else if(sequence_index > 9 && sequence_index < 100){
          index = "0"+sequence_index;
       }else{
          index = ""+sequence_index;
        }
       return index;
   }

   /**
    * Refills the pool with fresh uniform values and restarts reading from the beginning.
    */
   void load_seeds(){
	int i;
	Random srand = new Random();

	for(i = 0;i<10000;i++)
		seeds[i]=srand.nextDouble();

	seed_index=0;

   }

   /**
    * Reloads the pool once index 9999 has been reached, so the index never passes 9999.
    */
   double get_seed(){
	if(seed_index >= 9999)
		load_seeds();

	seed_index++;

	return(seeds[seed_index]);
   }


    /**
     * Sorts the range first..last (both inclusive) in place by rnumber, using Hoare-style
     * partitioning around the middle element's value. Sorting on random keys gives a random order
     * of species indices; equal keys are allowed.
     */
    public void quick_sort(RQArrayPoint [] array, int first, int last ){
        int low = first, high = last;
           if(first > last ){return;}

           // The pivot value is read before any swap, so later swaps cannot change it.
           int mid =  array[(first+last)/2].rnumber;

           while( low <=  high ){
             while(array[low].rnumber < mid )
                ++low;
             while(array[high].rnumber > mid )
               --high;

             if( low <=  high ){
                RQArrayPoint temp = array[low]; array[low++] = array[high]; array[high--] = temp;
             }
           }

           quick_sort(array, first, high);
           quick_sort(array, low, last);
     }

   /**
    * Each species acts in one random order and meets every other non-extinct species taken in a
    * second random order, giving up to S(S-1) trials per step. Extinct actors still take part so
    * that check_interaction can recreate them.
    */
   void  evolve(int timestep,int fauna_number,RQFauna fauna){
	int i,j;
	RQSpecies actor,victim;
	RQArrayPoint [] actors = new RQArrayPoint[number_of_species ];
 	RQArrayPoint [] victims = new RQArrayPoint[number_of_species ];

	for(i = 0;i<number_of_species;i++){
		// Keys in 0..999 only set the order; duplicate keys just leave the tied species in an
		// unspecified relative order.
		actors[i] = new RQArrayPoint(i,(int)(Math.random()*1000));
		victims[i] = new RQArrayPoint(i,(int)(Math.random()*1000));
	}

	quick_sort(actors,0,actors.length-1);
	quick_sort(victims,0,victims.length-1);

	Vector sp=fauna.getSpecies();

	for(i = 0;i<number_of_species;i++){
		actor=(RQSpecies) sp.elementAt(actors[i].index);
		actor.setNew(false);
		for(j = 0;j<number_of_species;j++){
			if(actors[i].index != victims[j].index){
				victim=(RQSpecies)sp.elementAt(victims[j].index);
				if(!victim.getExtinct())
					check_interaction(actor,victim,timestep);
			}
		}
	}
   }

  /**
   * Uses the same random pairing as evolve, but a success changes only the actor. An extinct actor
   * is recreated, and a live one moves its log10 energy up or down by increment/100. For example,
   * energy 1000 with a drawn increment of 5 becomes 10^3.05 ≈ 1122 or 10^2.95 ≈ 891.
   */
  void random_evolve(int timestep,int fauna_number,RQFauna fauna,boolean hardcap_open){
	int i,j;
	RQSpecies actor,victim;
	// The threshold is a percentage of the species count, spread across all ordered pairs. For
	// example, threshold 10 with 100 species gives 10/9900 ≈ 0.00101 before the factor scaling.
	double num_advancing = (acquisition_energy_threshold/100.0)*number_of_species;
	double criterion = num_advancing/num_interactions;
	Random rand = new Random();
	double sign = -1; 

	RQArrayPoint [] actors = new RQArrayPoint[number_of_species ];
 	RQArrayPoint [] victims = new RQArrayPoint[number_of_species ];


	for(i = 0;i<number_of_species;i++){
		 actors[i] = new RQArrayPoint(i,(int)(Math.random()*1000));
		victims[i] = new RQArrayPoint(i,(int)(Math.random()*1000));
	}

	quick_sort(actors,0,actors.length-1);
	quick_sort(victims,0,victims.length-1);

	Vector sp=fauna.getSpecies();

	for(i = 0;i<number_of_species;i++){
		actor=(RQSpecies) sp.elementAt(actors[i].index);
 		for(j = 0;j<number_of_species;j++){
			if(actors[i].index != victims[j].index){
				victim=(RQSpecies)sp.elementAt(victims[j].index);
				if(!victim.getExtinct()){
					double die_roll = Math.random();
				if(die_roll<=criterion*(actor.getAcquisitionFactor())*
                                (1.0/victim.getProtectionFactor())){
				if(actor.getExtinct()){
					create_new_species(actor,fauna);
				}else{
				  // A fair coin chooses the direction. random_energy may also flip the sign, but
				  // the abs call below removes that flip.
				  if(rand.nextDouble()<=0.5){ sign=-1; 
				  }else{ sign=1;}
                                  double energy_increment=random_energy(energy_acquisition_increment);

                                energy_increment=Math.abs(energy_increment);
				double new_energy=log10(actor.getEnergy())+(((energy_increment/100.0)*sign));
				actor.setEnergy(Math.pow(10.0,new_energy));
		if((!use_min_density&&(actor.getEnergy()<=minimum_viable_energy))|| // extinction by energy or by density
		(use_min_density&&actor.getDensity() <= extinction_density_limit)){
		  actor.setExtinct(true);
		}
		// With the cap on, every live species is rescaled so their energies sum to
		// total_units_of_energy again. For example, a live sum of 6e7 multiplies each energy by
		// 5/6. This happens after each successful update.
		if(hardcap_open){
			double sm_of_energy=0.0; 
			for(int g=0; g<number_of_species;g++){
				RQSpecies spec = (RQSpecies)sp.elementAt(g);
				if(!spec.getExtinct())
		  			sm_of_energy+=spec.getEnergy();
			}
			for(int g=0; g<number_of_species;g++){
				RQSpecies spec = (RQSpecies)sp.elementAt(g);
				if(!spec.getExtinct())
		  			spec.setEnergy((total_units_of_energy/sm_of_energy)*spec.getEnergy());
			}
		}
				}
			
			}
			} // end of victim-not-extinct
		     }
		}
	}
   }

   /**
    * One trial between an ordered pair. On success, an extinct actor is recreated; otherwise an
    * energy amount is chosen by the four random/proportional settings and moved from victim to
    * actor, unless their log masses lie farther apart than competition_range.
    */
   void check_interaction(RQSpecies actor,RQSpecies victim,int timestep){
	double die_roll=Math.random();
	double num_advancing = (acquisition_energy_threshold/100.0)*number_of_species;
	double criterion = num_advancing/num_interactions;
	double energy_grab=0.0,log_new_energy=0.0,energy_increment=0.0;

	/* interspecies encounter */
	double new_energy;
	
	// Success probability is the base criterion, raised by the actor's acquisition factor and
	// lowered by the victim's protection factor.
	if(die_roll<=criterion*(actor.getAcquisitionFactor())*
                              (1.0/victim.getProtectionFactor())){
		if(actor.getExtinct()){		/* new species creation */
			boolean not_close_enough=true;
			if(competition_range==0)
				create_new_species(actor,fauna);
			else{
				// Masses are redrawn until the new species lies within competition_range (in log10
				// mass) of the victim, so the range check below then passes.
				while(not_close_enough){
					create_new_species(actor,fauna);
	if((Math.abs(log10(actor.getMass())-log10(victim.getMass())) - competition_range) <= 0)
		not_close_enough=false;
				}
			}
			// The recreated actor's energy is zeroed and then given back as the amount taken from
			// the victim below.
			energy_grab=actor.getEnergy(); /* still used by victim code */
			actor.setEnergy(0.0);
		}else
                if(random_ex&&proportional_ex){	/* boundary conditions multiple - random */
			actor.setNew(false);
			energy_increment=random_energy(energy_acquisition_increment);
			energy_increment=Math.abs(energy_increment);

			log_new_energy=log10(actor.getEnergy())+
			Math.log(((energy_increment/100)+1.0))/Math.log(10.0);
			energy_grab=Math.pow(10.0,log_new_energy)-actor.getEnergy();
		}else
                if(! random_ex && ! proportional_ex){/* boundary conditions constant - non-random */
			actor.setNew(false);
			energy_grab=(energy_acquisition_constant);
			log_new_energy=log10(actor.getEnergy()+energy_grab);
		}else
                if(random_ex&&!proportional_ex){	/* boundary conditions constant - random */
			actor.setNew(false);
			// The fixed constant gets Gaussian noise, and abs keeps the grab non-negative.
			energy_increment=Math.abs(random_energy(energy_acquisition_constant));
			energy_grab=energy_increment;
			log_new_energy=log10(actor.getEnergy()+energy_grab);
		}else
                if(!random_ex&&proportional_ex){ /* boundary conditions multiple - non-random */
			actor.setNew(false);
			// The same proportional growth as the random branch, without noise; log10(1+inc/100)
			// is written with natural logs.
			log_new_energy=log10(actor.getEnergy())+
			Math.log((energy_acquisition_increment/100)+1.0)/Math.log(10.0);
			energy_grab=Math.pow(10.0,log_new_energy)-actor.getEnergy();
		}

		// Pairs too far apart in log mass move no energy, though the actor's new flag has already
		// been cleared.
		if(competition_range > 0){
			if((Math.abs(log10(actor.getMass())-log10(victim.getMass()))- competition_range) > 0)
				return;
		}

		// Both energies are captured first so that a victim that dies passes its whole original
		// energy on. For example, a victim at 300 facing a grab of 500 drops to -200, becomes
		// extinct, and the actor gains 300, not 500.
		double losers_original_energy=victim.getEnergy();
		double actors_original_energy=actor.getEnergy();

		victim.setEnergy( losers_original_energy-energy_grab);

		if((!use_min_density&&(victim.getEnergy() <= minimum_viable_energy)) || 	
		(use_min_density&&(victim.getDensity() <= extinction_density_limit))){
			victim.setExtinct(true); victim.setNew(false); 
			new_energy=actors_original_energy + losers_original_energy; 
			actor.setEnergy(new_energy); 
		}else{ 
			new_energy=actors_original_energy + energy_grab; 
			actor.setEnergy(new_energy); 
		}

	} /* DIE_ROLL */

   }

   /**
    * Draws log10 mass uniformly in [0, maximum_x_value) and places log density on the fauna's
    * regression line plus noise. For example, mass 100, slope -0.75 and intercept 4 predict log
    * density 2.5 before the noise is added.
    */
   void create_new_species(RQSpecies actor,RQFauna fauna){

	actor.setNew(true);
	actor.setMass(Math.pow(10.0,Math.random()*maximum_x_value));
	double predicted_log_density=log10(actor.getMass())*fauna.getSlope()+fauna.getYint();

        double y_variance_used;
	// Either the slider's fixed variance or the fauna's current residual variance sets the spread
	// of the new density.
	if(poolvar_is_constant)
	   y_variance_used=y_residual_variance;
        else
           y_variance_used=fauna.getYresidVar();

	Random srand = new Random();
	double sumrands=0.0;
	for(int j=0;j<12;j++)
	    sumrands+=srand.nextDouble();

	// The sum of 12 uniform values minus 6 has mean 0 and variance 1, which approximates a
	// standard normal; it is then scaled by the standard deviation.
	double gaussian_rand=(sumrands-6.0)*Math.sqrt(y_variance_used);
	double log_density=predicted_log_density+gaussian_rand;
	actor.setDensity(Math.pow(10.0,log_density));
	actor.setExtinct(false);
   }

   /**
    * Adds Gaussian noise with variance base/10 (for example, base 10 gives standard deviation 1).
    * In an open universe it also flips the sign at random, and an exact zero becomes 1e-8.
    */
   double random_energy(double base_energy){
	double gaussian_rand=0.0,sign=0.0;

	Random rand = new Random();
	gaussian_rand=rand.nextGaussian()*Math.sqrt(base_energy/10.0);
	base_energy+=gaussian_rand;	/* gaussian noise with variance base_energy/10 */
	if(universe_open){		
	  if(rand.nextDouble()<=0.5){                   
	    sign=-1; }
	  else{ sign=1;	                                
	  }	
 	  base_energy*=sign;		
	}				/* Multiply energy by +- 1 */
	if(base_energy == 0.0) base_energy=0.00000001;
	return(base_energy);
   }

   /**
    * Computes the base-10 logarithm as a ratio of natural logarithms.
    */
   public double log10(double x){
	return (Math.log(x)/Math.log(10));
   }

   /**
    * If the video switch shows switch_off, the chart's screen area is captured with Robot and
    * saved as PNG. Otherwise a tab-separated table of live species is written, numbered by their
    * 1-based positions in the fauna, so extinct species leave gaps in the numbering.
    */
   public void saveVideoData(File file){
	if(parent.VideoModeSwitch.getIcon() == parent.switch_off){
	  Point loc = parent.CRT.getLocationOnScreen(); 
	  try {
	    Robot robot = new Robot(); 
	    Rectangle screenArea=new Rectangle(loc.x,loc.y,parent.CRT.getWidth(),parent.CRT.getHeight());
	    BufferedImage image = robot.createScreenCapture(screenArea); 
	    ImageIO.write(image, "png", file);
	  }catch(Exception e){
	   System.err.println(e);
	  }
  	}else{
	 Writer output = null;
	 try {
		output = new BufferedWriter(new FileWriter(file));
		// If neither pcrt nor seudcrt is visible, the file is created but left empty.
		if(parent.CRT.pcrt.isVisible()){
		  output.write("Species\tMass\tDensity\n");
		  for(int i=0;i<fauna.speciesV.size();i++){
			RQSpecies sp= (RQSpecies)fauna.speciesV.elementAt(i);
			if(!sp.getExtinct())
		 	    output.write(""+(i+1)+"\t"+sp.getMass()+"\t"+sp.getDensity()+"\n");
		  }
		}else
			if(parent.CRT.seudcrt.isVisible()){
			  output.write("Species\tMass\tEnergy-Use\n");
			  for(int i=0;i<fauna.speciesV.size();i++){
				RQSpecies sp= (RQSpecies)fauna.speciesV.elementAt(i);
				if(!sp.getExtinct())
				    output.write(""+(i+1)+"\t"+sp.getMass()+"\t"+sp.getEnergy()+"\n");
			  }
			} 
	 }catch(IOException ex){
		ex.printStackTrace();	
	 }finally{
		   try{
			if(output!=null)
			   output.close();
		   }catch(IOException ex){
			ex.printStackTrace();
		   }
	 }

  	}
   }


}
