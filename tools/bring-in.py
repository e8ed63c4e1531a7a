#!/usr/bin/env python3
"""Recomputes build/excludes.txt: compiles, adds every file that fails to the list, and repeats until the build
passes. Start from an empty list (keep its first line) to bring in every file that compiles now:
    head -n 1 build/excludes.txt > /tmp/x && mv /tmp/x build/excludes.txt && python3 tools/bring-in.py
Compiled classes are removed before each round, so stale output never stands in for an excluded file."""
import os, re, subprocess, sys
os.chdir(sys.argv[1] if len(sys.argv) > 1 else os.path.join(os.path.dirname(__file__), '..'))
EX = 'build/excludes.txt'
for rnd in range(60):
    subprocess.run(['rm', '-rf', 'target/classes', 'target/test-classes', 'target/app-sources'])
    r = subprocess.run(['mvn', '-B', '-o', '-q', 'compile'], capture_output=True, text=True)
    lines = open(EX).read().splitlines()
    ex = {l.strip() for l in lines[1:] if l.strip()}
    if r.returncode == 0:
        print('build passes; excluded', len(ex))
        break
    out = r.stdout + r.stderr
    failing = {f for f in re.findall(r'/target/app-sources/([^\s:]+\.(?:kt|java))', out)
               if os.path.exists('src/main/java/' + f)}
    if not failing:
        sys.exit(out[-4000:])
    ex |= failing
    open(EX, 'w').write(lines[0] + '\n' + ''.join(p + '\n' for p in sorted(ex)))
    print('round', rnd, 'failing', len(failing), 'excluded', len(ex), flush=True)
